/*
 * Shows the detail of one stored exercise record. The fragment gets a page index (the sport type)
 * and a date string through its arguments. When its view is built, it loads the matching
 * ExerciseData from the local database and fills a fixed layout of rows. GPS points stored as a
 * JSON string of nested lists are parsed and scanned for heart, altitude and pace values, which
 * are shown in metric or imperial units according to a user setting. The page index then picks
 * which sections become visible and what headline number and unit appear.
 */
package com.yc.pedometer.sports.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yc.gloryfit.R;
import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.log.LogSports;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sports.device.Utils;
import com.yc.pedometer.sports.entity.ExerciseData;
import com.yc.pedometer.sports.entity.GPSData;
import com.yc.pedometer.sports.util.SportUtil;
import com.yc.pedometer.sports.widget.ItemHistoryView;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class HistoryDetailFragment extends BaseFragment {
    /**
     * Key for the sport page index, which is used both as the database query key and as the
     * selector of the layout branch in onCreateView.
     */
    public static final String ARGS_PAGE = "args_page";
    /**
     * Key for the date string, which is passed unchanged to the database query.
     */
    public static final String ARGS_TIME = "args_time";
    ItemHistoryView itemAvgSwolf;
    ItemHistoryView itemLaps;
    ItemHistoryView itemSwolf;
    ItemHistoryView itemBestSwolf;
    ItemHistoryView itemStrokeFrequency;
    ItemHistoryView itemAvgStrokeFrequency;
    ItemHistoryView itemSwimType;
    ItemHistoryView itemSwimPace;
    TextView txtDistance;
    TextView txtTime;
    ItemHistoryView itemStep;
    ItemHistoryView itemDuration;
    /**
     * Bound to the calories row of the layout.
     */
    ItemHistoryView itemalo;
    ItemHistoryView itemPingjunPeisu;
    ItemHistoryView itemLowestPeisu;
    ItemHistoryView itemHighPeisu;
    ItemHistoryView itemAvgHeart;
    ItemHistoryView itemLowestHeart;
    ItemHistoryView itemHighHeart;
    ItemHistoryView itemPaShengPi;
    ItemHistoryView itemXiaJiangMi;
    LinearLayout llGaodu;
    LinearLayout llPeisu;
    LinearLayout llHeart;
    TextView txtUnit;
    NestedScrollView llParent;
    LinearLayout llSwim1;
    LinearLayout llSwim2;
    LinearLayout llSwim3;
    private Context mContext;
    /**
     * Stays 0 until onCreate reads the arguments.
     */
    private int mPage = 0;
    /**
     * Written by setUserVisibleHint with the latest visibility flag.
     */
    boolean isVisable;
    /**
     * True from the end of view creation until onDestroyView.
     */
    boolean isCreated;

    /**
     * Only looks up views and stores them in the fields; it sets no listeners. It must run before
     * any field is touched in onCreateView, or those calls would hit null references.
     */
    private void findIdOnClick(View view) {
        txtDistance = view.findViewById(R.id.txtDistance);
        txtTime = view.findViewById(R.id.txtTime);
        itemStep = view.findViewById(R.id.itemStep);

        itemDuration = view.findViewById(R.id.itemDuration);
        itemalo = view.findViewById(R.id.itemCalories);

        itemPingjunPeisu = view.findViewById(R.id.itemPingjunPeisu);
        itemLowestPeisu = view.findViewById(R.id.itemLowestPeisu);
        itemHighPeisu = view.findViewById(R.id.itemHighPeisu);
        llPeisu = view.findViewById(R.id.llPeisu);

        itemAvgHeart = view.findViewById(R.id.itemAvgHeart);
        itemLowestHeart = view.findViewById(R.id.itemLowestHeart);
        itemHighHeart = view.findViewById(R.id.itemHighHeart);
        llHeart = view.findViewById(R.id.llHeart);

        itemPaShengPi = view.findViewById(R.id.itemPaShengPi);
        itemXiaJiangMi = view.findViewById(R.id.itemXiaJiangMi);
        llGaodu = view.findViewById(R.id.llGaodu);
        txtUnit = view.findViewById(R.id.txtUnit);
        llParent = view.findViewById(R.id.llParent);
        llSwim1 = view.findViewById(R.id.llSwim1);
        llSwim2 = view.findViewById(R.id.llSwim2);
        llSwim3 = view.findViewById(R.id.llSwim3);

        itemStrokeFrequency = view.findViewById(R.id.itemStrokeFrequency);
        itemAvgStrokeFrequency = view.findViewById(R.id.itemAvgStrokeFrequency);
        itemLaps = view.findViewById(R.id.itemLaps);
        itemSwolf = view.findViewById(R.id.itemSwolf);
        itemBestSwolf = view.findViewById(R.id.itemBestSwolf);
        itemAvgSwolf = view.findViewById(R.id.itemAvgSwolf);
        itemSwimType = view.findViewById(R.id.itemSwimType);
        itemSwimPace = view.findViewById(R.id.itemSwimPace);
    }

    /**
     * Puts both values in the arguments bundle rather than in fields, so Android can restore them
     * when it recreates the fragment.
     */
    public static HistoryDetailFragment newInstance(int page, String time) {
        Bundle args = new Bundle();
        args.putInt(ARGS_PAGE, page);
        args.putString(ARGS_TIME, time);
        HistoryDetailFragment fragment = new HistoryDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Date key for the record lookup, taken from the arguments in onCreate.
     */
    public String date;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is dereferenced directly, so the fragment must be built through
        // newInstance or it will throw here.
        mPage = getArguments().getInt(ARGS_PAGE);
        date = getArguments().getString(ARGS_TIME);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_historydetail, container, false);
        findIdOnClick(view);
        mContext = getActivity();
        isCreated = true;

        // Optional sections start hidden, and the page switch at the end turns on the ones that
        // page needs.
        itemStep.setVisibility(View.GONE);
        llGaodu.setVisibility(View.GONE);
        llPeisu.setVisibility(View.GONE);
        llSwim1.setVisibility(View.GONE);
        llSwim2.setVisibility(View.GONE);
        llSwim3.setVisibility(View.GONE);

        // Kilocalories is the default unit because the switch's default branch shows calories as
        // the headline number.
        txtUnit.setText(StringUtil.getInstance().getStringResources(R.string.kilocalorie));

        if (!SPUtil.getInstance().isSupportHeartFunction())
            llHeart.setVisibility(View.GONE);

        // The result is used without a null check, so the query is expected to return a record for
        // this date and page.
        ExerciseData exerciseData = UTESQLOperate.getInstance(getContext()).getExciseDataByDate(date, mPage);
        LogSports.d("HistoryDetailFragment", "exerciseData  =" + new Gson().toJson(exerciseData));
        List<List<GPSData>> gpsDataList = new ArrayList<>();
        // An empty or missing JSON string leaves gpsDataList as the empty list, which skips all
        // GPS statistics below.
        if (exerciseData.gpsDataList != null && !TextUtils.isEmpty(exerciseData.gpsDataList))
            gpsDataList = new Gson().fromJson(exerciseData.gpsDataList, new TypeToken<List<List<GPSData>>>() {
            }.getType());
        LogSports.d("HistoryDetailFragment", "gpsDataList =" + new Gson().toJson(gpsDataList));
        LogSports.d("HistoryDetailFragment", "gpsDataList size  =" + gpsDataList.size());
        LogSports.d("HistoryDetailFragment", "mxaH  =" + exerciseData.maxHeart + ",minH =" + exerciseData.minHeart);
        // Pace, altitude and heart statistics are only computed when at least one GPS segment
        // exists.
        if (gpsDataList != null && gpsDataList.size() > 0) {
            float distance = exerciseData.distance;
            int duration = exerciseData.duration;
            // Gives minutes per kilometre from seconds and metres; for example 1800 s over 5000 m
            // is 30 / 5 = 6 min/km. A zero distance makes the float division yield Infinity, or
            // NaN when the duration is also zero.
            float avgPeisu = (duration / 60f) / (distance / 1000f);
            // When the device reports this capability, the pace stored in the record replaces the
            // computed value.
            if (GetFunctionList.isSupportFunction_Fifth(2)) {
                avgPeisu = exerciseData.getPace();
            }
            LogSports.d("HistoryDetailFragment", "初始值 avgPeisu =" + avgPeisu + ",distance =" + distance + ", duration = " + duration + ",peisu=" + Utils.formatPeisu(avgPeisu));
            // Sentinels that any real positive pace will replace. They are reset to 0 further down
            // if no point has a pace.
            float maxPeisu = -Integer.MAX_VALUE;
            float minPeisu = Integer.MAX_VALUE;

            int maxHeart = Integer.MIN_VALUE;
            int minHeart = Integer.MAX_VALUE;
            int countHeart = 0;

            int paSheng = Integer.MIN_VALUE;
            int xiajiang = Integer.MAX_VALUE;

            LogSports.d("HistoryDetailFragment", "初始值 maxPeisu =" + maxPeisu + ",minPeisu =" + minPeisu);
            // Seeds come from the first point of the first segment. If that segment is empty, the
            // whole statistics block is skipped, even if later segments hold points.
            if (gpsDataList.get(0) != null && gpsDataList.get(0).size() > 0) {
                // A heart value of 0 or less counts as no reading and keeps the sentinel.
                maxHeart = gpsDataList.get(0).get(0).heart > 0 ? gpsDataList.get(0).get(0).heart : Integer.MIN_VALUE;
                minHeart = gpsDataList.get(0).get(0).heart > 0 ? gpsDataList.get(0).get(0).heart : Integer.MAX_VALUE;

                // Altitude is seeded without any validity check, so an altitude of 0 counts as a
                // real value.
                paSheng = gpsDataList.get(0).get(0).altitude;
                xiajiang = gpsDataList.get(0).get(0).altitude;

                maxPeisu = gpsDataList.get(0).get(0).pace > 0 ? gpsDataList.get(0).get(0).pace : -Integer.MAX_VALUE;
                minPeisu = gpsDataList.get(0).get(0).pace > 0 ? gpsDataList.get(0).get(0).pace : Integer.MAX_VALUE;

                // Scans every point of every segment, including the seed point again. Re-seeing
                // the seed does not change any extreme.
                for (List<GPSData> gpsDataList1 : gpsDataList) {
                    LogSports.d("HistoryDetailFragment", "gpsDataList1 =" + new Gson().toJson(gpsDataList1));
                    LogSports.d("HistoryDetailFragment", "gpsDataList1 size  =" + gpsDataList1.size());

                    for (GPSData gpsData : gpsDataList1) {
                        LogSports.d("HistoryDetailFragment", "heart  =" + gpsData.heart);
                        // Counts points with a real heart reading. The count only decides whether
                        // the heart rows get values.
                        if (gpsData.heart > 0) {
                            ++countHeart;
                        }
                        if (gpsData.heart > 0 && gpsData.heart < minHeart) {
                            minHeart = gpsData.heart;
                        }
                        if (gpsData.heart > 0 && gpsData.heart > maxHeart) {
                            maxHeart = gpsData.heart;
                        }
                        // paSheng ends as the highest altitude seen and xiajiang as the lowest.
                        // Both are absolute altitudes, not summed climbs or descents.
                        if (paSheng < gpsData.altitude) {
                            paSheng = gpsData.altitude;
                        }
                        if (xiajiang > gpsData.altitude) {
                            xiajiang = gpsData.altitude;
                        }
                        // Only positive paces take part, so points without a pace cannot pull the
                        // minimum down to 0.
                        if (gpsData.pace > 0) {
                            if (maxPeisu < gpsData.pace) {
                                maxPeisu = gpsData.pace;
                            }
                            if (minPeisu > gpsData.pace) {
                                minPeisu = gpsData.pace;
                            }
                        }
                        LogSports.d("HistoryDetailFragment", "maxPeisu =" + maxPeisu + ",minPeisu =" + minPeisu + ",gpsData.pace =" + gpsData.pace);
                    }
                }

                // Turns any leftover sentinel into 0 so that an extreme integer never reaches the
                // screen.
                if (xiajiang == Integer.MAX_VALUE)
                    xiajiang = 0;
                if (paSheng == Integer.MIN_VALUE)
                    paSheng = 0;

                LogSports.d("HistoryDetailFragment", "最后 maxPeisu =" + maxPeisu + ",minPeisu =" + minPeisu);
                // Pace sentinels survive when no point has a positive pace. They are shown as 0
                // instead.
                if (minPeisu == Integer.MAX_VALUE)
                    minPeisu = 0;
                if (maxPeisu == -Integer.MAX_VALUE)
                    maxPeisu = 0;

                // The rows show the record's own stored heart, maxHeart and minHeart. The scanned
                // minHeart and maxHeart are not displayed; the scan only gates this block.
                if (countHeart > 0) {
                    itemAvgHeart.setValue(exerciseData.heart + "");
                    itemHighHeart.setValue(exerciseData.maxHeart + "");
                    itemLowestHeart.setValue(exerciseData.minHeart + "");
                }

                // Metric mode shows pace in minutes per kilometre and altitude in metres.
                // Otherwise Utils converts pace to per-mile and altitude to feet, and the labels
                // switch to feet.
                if (SPUtil.getInstance().isKmType()) {
                    itemHighPeisu.setValue(Utils.formatPeisu(maxPeisu));
                    itemLowestPeisu.setValue(Utils.formatPeisu(minPeisu));
                    itemPingjunPeisu.setValue(Utils.formatPeisu(avgPeisu));
                    itemPaShengPi.setValue("" + paSheng);
                    itemXiaJiangMi.setValue("" + xiajiang);
                    itemPaShengPi.setTextLabel(getString(R.string.map_climb_unit));
                    itemXiaJiangMi.setTextLabel(getString(R.string.map_decline_unit));
                } else {
                    itemHighPeisu.setValue(Utils.formatPeisu(Utils.kmPace2ylPace(maxPeisu)));
                    itemLowestPeisu.setValue(Utils.formatPeisu(Utils.kmPace2ylPace(minPeisu)));
                    itemPingjunPeisu.setValue(Utils.formatPeisu(Utils.kmPace2ylPace(avgPeisu)));
                    itemPaShengPi.setValue(Utils.formatSimpleData(Utils.meter2Feet(paSheng)));
                    itemXiaJiangMi.setValue(Utils.formatSimpleData(Utils.meter2Feet(xiajiang)));
                    itemPaShengPi.setTextLabel(getString(R.string.map_climb_unit_ft));
                    itemXiaJiangMi.setTextLabel(getString(R.string.map_decline_unit_ft));
                }
            }

            // Pace labels switch to per-mile whenever GPS segments exist, even if the statistics
            // block above was skipped.
            if (!SPUtil.getInstance().isKmType()) {
                itemHighPeisu.setTextLabel(getString(R.string.maxPacePerMinMile));
                itemLowestPeisu.setTextLabel(getString(R.string.lowestPacePerMinMile));
                itemPingjunPeisu.setTextLabel(getString(R.string.avgPacePerMinMile));
            }
        }

        // Duration, start time, calories and steps are filled for every page. Their visibility is
        // decided elsewhere.
        itemDuration.setValue(Utils.secToDetailHMS(exerciseData.getDuration()));
        txtTime.setText(CalendarUtil.displayDateTimeSecond(exerciseData.getStartDate()));
        itemalo.setValue(exerciseData.getCalories() + "");


        itemStep.setValue(exerciseData.getStep() + "");

        // Distance is stored in metres; for example 5000 becomes 5 km, or is converted to miles in
        // imperial mode. Several pages overwrite this headline later.
        if (SPUtil.getInstance().isKmType()) {
            txtDistance.setText(Utils.formatSimpleData(exerciseData.getDistance() / 1000f));
        } else {
            txtDistance.setText(Utils.formatSimpleData(Utils.km2yl(exerciseData.getDistance() / 1000f)));
        }
        // Chooses the visible sections, headline value and unit by sport page. Pages not listed
        // keep calories as the headline.
        switch (mPage) {
            case 0:
            case 8:
                if (SPUtil.getInstance().isKmType()) {
                    txtUnit.setText(getString(R.string.kilometer));
                } else {
                    txtUnit.setText(getString(R.string.mile));
                }
                // When the data source is 0 or the page is a GPS sport, both altitude and pace are
                // shown. Otherwise pace appears only if the watch's function list includes it.
                if (exerciseData.getSportsDataFrom() == 0 || SportUtil.isGpsSport(mPage)) {
                    llGaodu.setVisibility(View.VISIBLE);
                    llPeisu.setVisibility(View.VISIBLE);
                } else {
                    if (GetFunctionList.isSupportFunction_Third(1)) { //根据表盘功能列表，判断是否要显示配速
                        llPeisu.setVisibility(View.VISIBLE);
                    }
                }
                itemStep.setVisibility(View.VISIBLE);
                break;
            // Page 1 shows distance with altitude and pace under the same source rule, but never
            // shows the step row.
            case 1:
                if (SPUtil.getInstance().isKmType()) {
                    txtUnit.setText(getString(R.string.kilometer));
                } else {
                    txtUnit.setText(getString(R.string.mile));
                }
                if (exerciseData.getSportsDataFrom() == 0 || SportUtil.isGpsSport(mPage)) {
                    llGaodu.setVisibility(View.VISIBLE);
                    llPeisu.setVisibility(View.VISIBLE);
                }
                itemStep.setVisibility(View.GONE);
                break;
            // These pages share one case. Page 3 and page 2 show a count as the headline, and all
            // the others show distance.
            case 2:
            case 3:
            case 7:
            case 20:
            case 28:
            case 42:
            case 103:
            case 114:
            case 25:
            case 26:
            case 34:
            case 35:
                // Page 3 shows the record's count. The extended swim rows appear only when bit 512
                // is set in the ninth function list.
                if (mPage == 3) {
                    txtUnit.setText(getString(R.string.count));
                    txtDistance.setText(exerciseData.count + "");
                    //游泳扩展
                    if (GetFunctionList.isSupportFunction_9(512)) {
                        llSwim1.setVisibility(View.VISIBLE);
                        llSwim2.setVisibility(View.VISIBLE);
                        llSwim3.setVisibility(View.VISIBLE);

                        itemStrokeFrequency.setValue(exerciseData.getSwimStrokeFrequency() + "");
                        itemAvgStrokeFrequency.setValue(exerciseData.getSwimAverageStrokeFrequency() + "");
                        itemLaps.setValue(exerciseData.getSwimLaps() + "");
                        itemSwolf.setValue(exerciseData.getSwimSwolf() + "");
                        itemBestSwolf.setValue(exerciseData.getSwimBestSwolf() + "");
                        itemAvgSwolf.setValue(exerciseData.getSwimAverageSwolf() + "");
                        // The swim type code is turned into display text by SportUtil.
                        itemSwimType.setValue(SportUtil.getSwimType(exerciseData.getSwimType()));
                        // The swim pace is formatted without any km or mile conversion, unlike the
                        // GPS pace rows.
                        itemSwimPace.setValue(Utils.formatPeisu(exerciseData.getPace()));


                    }


                } else if (mPage == 2) {

                    // Page 2 shows a count with the count unit and no extra sections.
                    txtUnit.setText(getString(R.string.count));
                    txtDistance.setText(exerciseData.count + "");


                } else {
                    // The remaining pages in the group show distance in the user's unit and the
                    // step row. Pace is added for GPS sports only, and altitude always stays
                    // hidden.
                    if (SPUtil.getInstance().isKmType()) {
                        txtUnit.setText(getString(R.string.kilometer));
                        txtDistance.setText(Utils.formatSimpleData(exerciseData.getDistance() / 1000f));
                    } else {
                        txtUnit.setText(getString(R.string.mile));
                        txtDistance.setText(Utils.formatSimpleData(Utils.km2yl(exerciseData.getDistance() / 1000f)));
                    }
                    if (SportUtil.isGpsSport(mPage)) {
                        llPeisu.setVisibility(View.VISIBLE);
                    }
                    itemStep.setVisibility(View.VISIBLE);
                }
                break;
            default:
                // The kilocalorie unit set near the start of this method still applies, so the
                // headline reads as calories.
                txtDistance.setText(exerciseData.getCalories() + "");
                break;
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Marks the view as gone so that isCreated is only true while the view fields point at a
        // live layout.
        isCreated = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stores the visibility flag passed in by the framework or by a pager.
        isVisable = isVisibleToUser;

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
