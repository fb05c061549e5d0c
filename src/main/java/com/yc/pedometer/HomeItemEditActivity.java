/*
 * Lets the user reorder the home items by dragging rows, and saves the new order. onCreate loads
 * the stored JSON into list, hands that same list to the adapter and attaches the drag helper.
 * onMove reorders list in place and tells the adapter, so the rows and list stay in step. Nothing
 * is written until save is tapped, which serializes list in its current order back to preferences;
 * back only finishes, so drag changes made since the last save are not stored.
 */
package com.yc.pedometer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.yc.gloryfit.R;
import com.yc.pedometer.info.HomeItemInfo;
import com.yc.pedometer.log.LogHome;
import com.yc.pedometer.utils.HomeItemManageUtil;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.ShowAlphaDialog;
import com.yc.pedometer.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeItemEditActivity extends BaseDrawsActivity implements View.OnClickListener {

    private Context mContext;
    private final String TAG = getClass().getSimpleName();
    /**
     * Shared with the adapter by reference, because the adapter constructor stores the list
     * itself, not a copy. Swaps made in onMove are therefore what both the rows and the save step
     * see.
     */
    private List<HomeItemInfo> list = new ArrayList<HomeItemInfo>();
    private TextView tv_save;
    private RecyclerView myRecyclerView;
    private MyAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_item_edit);
        mContext = getApplicationContext();
        tv_save = findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(this);
        String jsonString = SPUtil.getInstance().getHomeItemManageJson();
        LogHome.i("Edit onCreate jsonString =" + jsonString);
        list = HomeItemManageUtil.getInstance().stringToJson(jsonString);
        myRecyclerView = findViewById(R.id.myRecyclerView);
        myAdapter = new MyAdapter(list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        myRecyclerView.setLayoutManager(mLayoutManager);
        myRecyclerView.setAdapter(myAdapter);
        // itemTouchHelper is a field initializer, so it already exists when onCreate runs;
        // attaching it here enables the drag callbacks below for this RecyclerView.
        itemTouchHelper.attachToRecyclerView(myRecyclerView);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_save://保存
                LogHome.i("save=" + new Gson().toJson(list));
                // The whole list is written in the dragged order, replacing the stored JSON that
                // HomeItemManageActivity reads again in its onResume.
                SPUtil.getInstance().setHomeItemManageJson(new Gson().toJson(list));
                ShowAlphaDialog.show(28, HomeItemEditActivity.this);
                break;
        }
    }

    class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {
        /**
         * Replaced by the constructor argument, so it refers to the activity's list.
         */
        List<HomeItemInfo> itemList = new ArrayList<>();

        public MyAdapter(List<HomeItemInfo> itemList) {
            this.itemList = itemList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_edit_recycler_item, parent, false);
            final MyViewHolder mViewHolder = new MyViewHolder(mView);
            return mViewHolder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // The item id is used directly as an index into the function_item string array, so
            // every stored id must lie within that array's bounds.
            String []function_item_array =  StringUtil.getInstance().getStringArray(R.array.function_item);;
            holder.tv_name.setText(function_item_array[itemList.get(position).getId()]);
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_move;
        public TextView tv_name;

        public MyViewHolder(View view) {
            super(view);
            iv_move = view.findViewById(R.id.iv_move);
            tv_name = view.findViewById(R.id.tv_name);
        }
    }

    private ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Only vertical dragging is enabled. Swipe flags are 0, so onSwiped is never called
            // and rows cannot be swiped away.
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            return makeMovementFlags(dragFlags, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            int fromPosition = viewHolder.getAdapterPosition();//得到拖动ViewHolder的position
            int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position
            // Moves one item by swapping it step by step with its neighbour, which shifts the
            // items in between by one place. Example on [A,B,C,D]: from 1 to 3 swaps (1,2) then
            // (2,3), giving [A,C,D,B]; from 3 to 1 swaps (3,2) then (2,1), giving [A,D,B,C].
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(list, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(list, i, i - 1);
                }
            }
            // Reports only the move, so the adapter animates it without rebinding every row;
            // returning true tells ItemTouchHelper the move was accepted.
            myAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // The holder is only touched for non-idle states, so a row being dragged gets the
            // black_trans_10 background while it is held.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                viewHolder.itemView.setBackgroundColor(getResources().getColor(R.color.black_trans_10));
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Runs when the drag ends; colour 0 is fully transparent and removes the highlight set
            // in onSelectedChanged.
            viewHolder.itemView.setBackgroundColor(0);
        }
    });
}
