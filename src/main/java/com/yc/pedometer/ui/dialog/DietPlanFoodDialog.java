/*
 * Builds a bottom dialog that lists foods in a two-column grid for one preference type (liked,
 * disliked or allergenic) and saves the selection to SPUtil on every tap. setType must be called
 * before create(), because create runs initRecycleView, which reads foodType to pick the string
 * array and the stored selection. Confirm and cancel only forward the tap to their listeners;
 * neither saves nor dismisses. Back presses and outside touches do not close the dialog.
 */
package com.yc.pedometer.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.yc.gloryfit.R;
import com.yc.pedometer.bean.DietPlanFoodBean;
import com.yc.pedometer.ui.adapter.device.DietPlanFoodAdapter;
import com.yc.pedometer.utils.DietPlanUtil;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DietPlanFoodDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "DietPlanFoodDialog";
    /**
     * Values for setType. Any other value shows the liked list, but then no branch of the tap
     * handler changes or saves anything.
     */
    public static final int TYPE_LIKE = 0;
    public static final int TYPE_DISLIKE = 1;
    public static final int TYPE_ALLERGENIC = 2;

    public DietPlanFoodDialog(Context context) {
        super(context);
    }

    public DietPlanFoodDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Taps are handled by listeners that Builder.create sets, so this override does nothing.
     */
    @Override
    public void onClick(View v) {

    }


    public static class Builder {
        private TextView txtTitle;
        private TextView confirm, cancel;
        private RecyclerView rvLargeModeList;
        private DialogInterface.OnClickListener confirmClickListener;
        private DialogInterface.OnClickListener cancelClickListener;
        private Context context;
        DietPlanFoodDialog dialog;
        /**
         * Stays 0, TYPE_LIKE, when setType is never called.
         */
        private int foodType;
        private DietPlanFoodAdapter adapter = null;
        /**
         * Food names from the chosen string array. foodList holds the beans built from them, with
         * selected flags, and is the list the adapter shows.
         */
        private List<String> list = new ArrayList<>();
        private List<DietPlanFoodBean> foodList = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the confirm button listener
         */
        public Builder setConfirmButton(DialogInterface.OnClickListener confirmClickListener) {
            this.confirmClickListener = confirmClickListener;
            return this;
        }

        /**
         * Set the cancel button listener
         */
        public Builder setCancelButton(
                DialogInterface.OnClickListener cancelClickListener) {
            this.cancelClickListener = cancelClickListener;
            return this;
        }

        /**
         * Create the custom dialog
         */
        public DietPlanFoodDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new DietPlanFoodDialog(context, R.style.BottomAnimDialogStyle);
            View layout = inflater.inflate(R.layout.dialog_diet_plan_food, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            txtTitle = (TextView) layout.findViewById(R.id.txtTitle);
            confirm = (TextView) layout.findViewById(R.id.txtOk);
            cancel = (TextView) layout.findViewById(R.id.txtCancel);
            rvLargeModeList = layout.findViewById(R.id.rvLargeModeList);

            // Needs the RecyclerView found above and the type already set.
            initRecycleView();


            // Wired only if the listener was set before create(). The dialog is passed so the
            // listener can dismiss it.
            if (confirmClickListener != null) {
                confirm.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        confirmClickListener.onClick(dialog,
                                DialogInterface.BUTTON_POSITIVE);

                    }
                });
            }

            if (cancelClickListener != null) {
                cancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        cancelClickListener.onClick(dialog,
                                DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }

            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Valid only after create(), which assigns dialog.
         */
        public boolean isShowing() {
            return dialog.isShowing();
        }


        public void saveData() {
        }

        public void setType(int type) {
            this.foodType = type;
        }

        private void initRecycleView() {
            String[] likeArrays = StringUtil.getInstance().getStringArray(R.array.like_food_list);
            // Starts with the liked list and its stored selection; the branches below replace both
            // for the other types.
            String likeStr = SPUtil.getInstance().getLikeFood();
            if (foodType==TYPE_LIKE){
                likeArrays = StringUtil.getInstance().getStringArray(R.array.like_food_list);
                likeStr = SPUtil.getInstance().getLikeFood();
            }else if (foodType==TYPE_DISLIKE){
                likeArrays = StringUtil.getInstance().getStringArray(R.array.not_like_food_list);
                likeStr = SPUtil.getInstance().getDislikeFood();
            }else if (foodType==TYPE_ALLERGENIC){
                likeArrays = StringUtil.getInstance().getStringArray(R.array.allergenic_food_list);
                likeStr = SPUtil.getInstance().getAllergiesFood();
            }
            list.addAll(Arrays.asList(likeArrays));
            // The stored string is the JSON array the tap handler below writes; getFoodBeans
            // receives it along with the names.
            foodList = DietPlanUtil.getInstance().getFoodBeans(list, likeStr);
            adapter = new DietPlanFoodAdapter(foodList, context);
            // Two columns, scrolling vertically.
            StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            rvLargeModeList.setLayoutManager(manager);
            rvLargeModeList.setAdapter(adapter);
            adapter.setOnItemClickListener((adapter, view, position) -> {
                boolean isSelect = foodList.get(position).isSelected();
                // Liked foods allow at most one pick. Tapping the selected item clears it and
                // leaves none selected; tapping another item selects only that one. For example,
                // with item 1 selected, tapping item 3 leaves just item 3.
                if(foodType==TYPE_LIKE){
                    if(isSelect){
                        foodList.get(position).setSelected(false);
                    }else {
                        for (int i = 0; i <foodList.size() ; i++) {
                            foodList.get(i).setSelected(i==position);
                        }
                    }
                }else if(foodType==TYPE_DISLIKE || foodType==TYPE_ALLERGENIC){

                    // the last item is exclusive with all the others
                    if (position ==foodList.size()-1){
                        // Tapping the last item selects it alone, even if it was already selected.
                        for (int i = 0; i <foodList.size() ; i++) {
                            if (i==foodList.size()-1){
                                foodList.get(i).setSelected(true);
                            }else {
                                foodList.get(i).setSelected(false);
                            }
                        }
                    }else {
                        // Any other item toggles and clears the last one. For example, with only
                        // the last item selected, tapping item 0 leaves just item 0.
                        foodList.get(position).setSelected(!isSelect);
                        foodList.get(foodList.size()-1).setSelected(false);
                    }
                }

                // Names of all selected items are saved at once as a JSON array under this type's
                // key, so a tap persists even if the user then presses cancel. With nothing
                // selected, an empty array is stored.
                List<String> selectedList = new ArrayList<>();
                for (DietPlanFoodBean foodBean:foodList){
                    if (foodBean.isSelected())selectedList.add(foodBean.getFood());
                }
                if (foodType==TYPE_LIKE){
                    SPUtil.getInstance().setLikeFood(new Gson().toJson(selectedList));
                }else if (foodType==TYPE_DISLIKE){
                    SPUtil.getInstance().setDislikeFood(new Gson().toJson(selectedList));
                }else if (foodType==TYPE_ALLERGENIC){
                    SPUtil.getInstance().setAllergiesFood(new Gson().toJson(selectedList));
                }
                // Redraws every cell, since one tap can change several items.
                adapter.notifyDataSetChanged();
            });
        }
    }
}
