/*
 * Shows the charts page for one stored exercise record, looked up by the date string and page
 * number given to newInstance. onCreateView binds the views, loads the record through
 * UTESQLOperate and parses its JSON GPS track, which is a list of segments, each a list of
 * GPSData. It then walks every point once to build the speed, heart-rate and altitude chart
 * series, along with the peak speed, average speed and altitude extremes shown in the summary
 * labels. SPUtil decides between metric and imperial display. The heart, speed and altitude
 * sections are hidden depending on device heart support, the page number and the record's data
 * source.
 */
package com.yc.pedometer.sports.fragment;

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
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sports.device.Utils;
import com.yc.pedometer.sports.entity.ExerciseData;
import com.yc.pedometer.sports.entity.GPSData;
import com.yc.pedometer.sports.widget.HaiBaFloatDetailChartBak;
import com.yc.pedometer.sports.widget.PolyLineFloatDetailChartBak;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class TuAnFragment extends BaseFragment {
    public static final String ARGS_PAGE = "args_page";
    public static final String ARGS_TIME = "args_time";

    TextView txtTime,txtAvgSpeed,txtJisuSpeed,Speed_unit,txtAvgHeart,txtHighHeart,txtPaSheng,txtXiaJiang;
    TextView tvAltitudeUnit;
    PolyLineFloatDetailChartBak speedPolyChart,heartPolyChart;
    HaiBaFloatDetailChartBak haibaPolyChart;
    NestedScrollView netScrollView;
    LinearLayout llHeart,ll_speed,llaltitude;

    /**
     * Page number from the arguments. It is passed to the database lookup and also decides whether
     * the speed and altitude sections may be shown.
     */
    private int mPage;
    public String date;

    private void findIdOnClick(View view) {
        txtTime = view.findViewById(R.id.txtTime);
        txtAvgSpeed = view.findViewById(R.id.txtAvgSpeed);
        txtJisuSpeed = view.findViewById(R.id.txtJisuSpeed);
        Speed_unit = view.findViewById(R.id.Speed_unit);
        speedPolyChart = view.findViewById(R.id.speedPolyChart);
        txtAvgHeart = view.findViewById(R.id.txtAvgHeart);
        txtHighHeart = view.findViewById(R.id.txtHighHeart);
        txtPaSheng = view.findViewById(R.id.txtPaSheng);
        txtXiaJiang = view.findViewById(R.id.txtXiaJiang);
        tvAltitudeUnit = view.findViewById(R.id.tvAltitudeUnit);
        heartPolyChart = view.findViewById(R.id.heartPolyChart);
        haibaPolyChart = view.findViewById(R.id.haibaPolyChart);
        netScrollView = view.findViewById(R.id.netScrollView);

        llHeart = view.findViewById(R.id.llHeart);
        ll_speed = view.findViewById(R.id.ll_speed);
        llaltitude = view.findViewById(R.id.llaltitude);
    }

    /**
     * Page and time reach the fragment only through these arguments. onCreate reads them back from
     * the Bundle, and getArguments() returns null for a fragment created without setArguments.
     */
    public static TuAnFragment newInstance(int page, String time) {
        Bundle args = new Bundle();
        args.putInt(ARGS_PAGE, page);
        args.putString(ARGS_TIME, time);
        TuAnFragment fragment = new TuAnFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = getArguments().getInt(ARGS_PAGE);
        date = getArguments().getString(ARGS_TIME);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tuan, container, false);
        findIdOnClick(view);
        isCreated = true;

        if (!SPUtil.getInstance().isSupportHeartFunction()) {
            llHeart.setVisibility(View.GONE);
        }

        // The lookup result is used right away without a check, so a record must exist for this
        // date and page.
        ExerciseData item = UTESQLOperate.getInstance(getContext()).getExciseDataByDate(date, mPage);
        List<List<GPSData>> gpsDatas = new ArrayList<>();
        // An empty gpsDataList leaves gpsDatas as the empty list. In that case only the start time
        // is filled in, and the charts and summary labels keep their layout defaults.
        if(!TextUtils.isEmpty(item.gpsDataList)){
            gpsDatas = new Gson().fromJson(item.gpsDataList,new TypeToken<List<List<GPSData>>>(){}.getType());
        }
        txtTime.setText(CalendarUtil.displayDateTimeSecond(item.getStartDate()));
        // The null check also covers Gson returning null, which it does for the JSON text null.
        if (gpsDatas != null && gpsDatas.size() > 0) {
            List<Float> speedValue = new ArrayList<>();
            List<Integer> speedXs = new ArrayList<>();
            List<Integer> heartXs = new ArrayList<>();
            List<Float> heartValue = new ArrayList<>();
            List<Float> altitudeValues = new ArrayList<>();
            List<Integer> altitudeXs = new ArrayList<>();

            // min and max start at the int extremes. They are seeded from the first point only
            // when its heart rate is positive, so a zero reading never becomes the minimum.
            int max = Integer.MIN_VALUE;
            int min = Integer.MAX_VALUE;
            float v = 0;
            // k is the running point index across all segments. It is the shared x value for all
            // three charts, so segments are drawn end to end, and afterwards it holds the total
            // point count used for the average speed.
            int k = 0;

            if (gpsDatas != null && gpsDatas.size() > 0) {
                if(gpsDatas.get(0) != null && gpsDatas.get(0).size() > 0) {
                    if(gpsDatas.get(0).get(0).heart > 0){
                        min = gpsDatas.get(0).get(0).heart;
                        max = gpsDatas.get(0).get(0).heart;
                    }
                    // Peak speed and the highest and lowest altitude are seeded from the first
                    // point of the first segment, then updated over every point of every segment.
                    int jisu_pa = gpsDatas.get(0).get(0).altitude;
                    int min_xia = gpsDatas.get(0).get(0).altitude;
                    float jisu_speed = gpsDatas.get(0).get(0).speed;
                    int i = 0;
                    int n = 0;
                    for (List<GPSData> kk:gpsDatas) {
                        for (GPSData gps:kk) {
                            // Only points with a positive heart reading count toward n, and n is
                            // later used only to decide whether the heart labels are filled.
                            if(gps.heart > 0) {
                                i += gps.heart;
                                n++;
                            }
                            if(gps.heart > 0) {
                                if (gps.heart < min) {
                                    min = gps.heart;
                                }
                                if (gps.heart > max) {
                                    max = gps.heart;
                                }
                            }
                            if (gps.speed > jisu_speed) {
                                jisu_speed = gps.speed;
                            }
                            if (jisu_pa < gps.altitude) {
                                jisu_pa = gps.altitude;
                            }
                            if (min_xia > gps.altitude) {
                                min_xia = gps.altitude;
                            }

                            speedXs.add(k);
                            // Negative speeds are clamped to zero on the point itself before being
                            // charted or added to v. Example: speeds 10, 20 and -5 give v = 30 and
                            // k = 3, so the metric average shown is 10.
                            if (SPUtil.getInstance().isKmType()) {
                                if (gps.speed < 0) {
                                    gps.speed = 0;
                                }
                                speedValue.add(gps.speed);
                            } else {
                                if (gps.speed < 0) {
                                    gps.speed = 0;
                                }
                                speedValue.add(Utils.km2yl(gps.speed));
                            }
                            // Every GPS point gets a heart entry, including zero readings, so the
                            // heart series stays index-aligned with the speed and altitude series.
                            heartXs.add(k);
                            heartValue.add((float) gps.heart);

                            altitudeXs.add(k);
                            v += gps.speed;
                            k++;
                            if (SPUtil.getInstance().isKmType()) {
                                altitudeValues.add((float) gps.altitude);
                            } else {
                                altitudeValues.add(Utils.meter2Feet(gps.altitude));
                            }
                        }
                    }
                    if (min_xia == Integer.MAX_VALUE) {
                        min_xia = 0;
                    }
                    if (jisu_pa == Integer.MIN_VALUE) {
                        jisu_pa = 0;
                    }
                    // The labels show the record's stored average and maximum heart rate, not the
                    // values gathered in the loop. They are filled only when at least one point
                    // had a positive reading.
                    if (n > 0) {
                        txtAvgHeart.setText(item.heart + "");
                        txtHighHeart.setText(item.maxHeart + "");
                    }
                    if (SPUtil.getInstance().isKmType()) {
                        txtAvgSpeed.setText(Utils.formatDecimal(v / k) + "");
                        txtJisuSpeed.setText(Utils.formatDecimal(jisu_speed) + "");
                        Speed_unit.setText(getString(R.string.Speed_unit_metric));
                        txtXiaJiang.setText(min_xia + "");
                        txtPaSheng.setText(jisu_pa + "");
                        tvAltitudeUnit.setText(getString(R.string.meter));
                    } else {
                        // In imperial mode the summed speed is converted with km2yl before being
                        // divided by the point count. Altitudes are converted with meter2Feet
                        // before formatting.
                        txtAvgSpeed.setText(Utils.formatDecimal(Utils.km2yl(v) / k) + "");
                        txtJisuSpeed.setText(Utils.formatDecimal(Utils.km2yl(jisu_speed)) + "");
                        Speed_unit.setText(getString(R.string.Speed_unit_imperial));
                        txtXiaJiang.setText(Utils.formatSimpleData(Utils.meter2Feet((min_xia))));
                        txtPaSheng.setText(Utils.formatSimpleData(Utils.meter2Feet((jisu_pa))));
                        tvAltitudeUnit.setText(getString(R.string.unit_ft));
                    }
                }
            }
            // All three charts get the record's duration as bottom text. The heart chart's upper
            // bound is the record's stored maximum heart rate.
            speedPolyChart.setBottomText(item.duration);
            heartPolyChart.setBottomText(item.duration);
            haibaPolyChart.setBottomText(item.duration);
            speedPolyChart.setDailyList(speedValue,speedXs);
            heartPolyChart.setDailyList(heartValue,heartXs);
            heartPolyChart.setMAXVALUE(item.maxHeart);
            haibaPolyChart.setDailyList(altitudeValues,altitudeXs);
        }

        // Speed and altitude sections start hidden and are shown only for pages 0, 1 and 8 when
        // getSportsDataFrom() is 0. The heart section was already hidden above if the device lacks
        // heart support.
        llaltitude.setVisibility(View.GONE);
        ll_speed.setVisibility(View.GONE);
        if(mPage == 0 || mPage == 1 || mPage == 8){
            if(item.getSportsDataFrom() == 0){
                llaltitude.setVisibility(View.VISIBLE);
                ll_speed.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isCreated = false;
    }

    /**
     * isCreated is true from onCreateView until onDestroyView, and isVisable holds the last
     * setUserVisibleHint value.
     */
    boolean isCreated, isVisable;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisable = isVisibleToUser;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
