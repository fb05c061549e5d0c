/*
 * Builds a GPX track file from one exercise record and its GPS points, and returns the path it
 * wrote to. exportGpsToGpx rejects a missing record or an empty point list, then has
 * switchSportBase fill a GpsValueBean with the output path and summary fields, which also creates
 * the output directory. It then passes both to exportGpx, which assembles a DOM tree with
 * metadata, a trk carrying summary extensions and one trkpt per point, and serializes it over any
 * earlier file with the same name. Point timestamps are not read from the points; they are spread
 * evenly across the record's duration from its start.
 */
package com.yc.pedometer.utils.strava.gpxlib;

import com.yc.pedometer.MyApplication;
import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.sports.entity.ExerciseData;
import com.yc.pedometer.sports.entity.GPSData;
import com.yc.pedometer.sports.util.SportUtil;
import com.yc.pedometer.utils.CalendarUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GpsToGpxUtils {

    /**
     * Resolved once when the class loads, so the application context must already exist; every
     * output file goes in this directory, named by the record's start date.
     */
    private static final String path = MyApplication.getContext().getExternalCacheDir() + "/gpx/";

    /**
     * Mirrors the file name switchSportBase builds, so callers can locate an export without
     * regenerating it; a null record yields only the directory, and both places must change
     * together.
     */
    public static String getFilePath(ExerciseData bean) {
        if (bean==null){
            return path;
        }
        return path + bean.getStartDate() + ".gpx";
    }

    public static String exportGpsToGpx(ExerciseData bean, List<GPSData> list){
        if (bean == null){
            return null;
        }

        // An empty track produces no file at all, so the record's summary is not exported either.
        if(list == null || list.size() == 0){
            return null;
        }

        GpsValueBean gpxValueBean = new GpsValueBean();
        // Runs before the list is attached and also creates the output directory, which the file
        // write in exportGpx depends on.
        switchSportBase(gpxValueBean , bean);
        gpxValueBean.setGpsList(list);

        return exportGpx(bean , gpxValueBean);
    }


    /**
     * This method is to generate the GPX file and return its path
     *
     * @param gpxValueBean base xml data
     */
    private static String exportGpx(ExerciseData bean , GpsValueBean gpxValueBean) {
        if (gpxValueBean == null) {
            return null;
        }
        // Create a new XML document
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder documentBuilder = null;
        try {
            documentBuilder = documentBuilderFactory.newDocumentBuilder();
        } catch (Exception ignored) {
        }
        // A parser configuration failure is swallowed above and shows up only as this null result.
        if (documentBuilder == null) {
            return null;
        }

        // Create a new GPX document
        Document document = documentBuilder.newDocument();
        Element root = document.createElement("gpx");
        root.setAttribute("version", "1.0");
        root.setAttribute("creator", gpxValueBean.getCreator());
        // The default factory is not namespace-aware, so namespaces are written as plain
        // attributes; the gpxtpx declaration is what lets readers resolve the prefixed per-point
        // elements built in createPoint.
        root.setAttribute("xmlns", "http://www.topografix.com/GPX/1/0");
        root.setAttribute("xmlns:gpxtpx", "http://www.garmin.com/xmlschemas/TrackPointExtension/v1");
        document.appendChild(root);

        //---------------------MetaElement
        Element metaElement = document.createElement("metadata");
        root.appendChild(metaElement);
        Element time = document.createElement("time");
        // Start date converted to UTC text by getFormattedTime.
        time.setTextContent(gpxValueBean.getMetaTime());
        metaElement.appendChild(time);

        //--------------------TrkElement
        Element trkElement = document.createElement("trk");
        root.appendChild(trkElement);

        Element type = document.createElement("type");
        type.setTextContent(gpxValueBean.getType());
        trkElement.appendChild(type);

        // Duration, distance and route type go here as extra child elements of the track, not of
        // the points.
        Element extensions = document.createElement("extensions");
        trkElement.appendChild(extensions);

        Element totalTime = document.createElement("totalTime");
        totalTime.setTextContent(gpxValueBean.getTotalTime());
        extensions.appendChild(totalTime);

        Element totalDistance = document.createElement("totalDistance");
        totalDistance.setTextContent(gpxValueBean.getTotalDistance());
        extensions.appendChild(totalDistance);
        Element routeType = document.createElement("routeType");
        routeType.setTextContent(gpxValueBean.getRouteType());

        extensions.appendChild(routeType);

        //--------------------TrksegElement
        Element trksegElement = document.createElement("trkseg");
        trkElement.appendChild(trksegElement);

        List<GPSData> gpsDataList = gpxValueBean.getGpsList();
        if(gpsDataList != null){
            for(int i = 0 ; i < gpsDataList.size() ; i++){
                GPSData gpsData = gpsDataList.get(i);
                // Each point's time comes from its index, the point count and the record's start
                // and duration rather than from the GPS sample; heart and frequency become the hr
                // and cad extension values.
                createPoint(document , trksegElement , gpsData , getGpsPointTime(bean.getStartDate() , bean.getDuration() , gpsDataList.size() , i) , gpsData.getHeart() , gpsData.getFrequency());
            }
        }


        // Write the GPX document to a file
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // Indentation changes only the layout of the written file, not its data.
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            DOMSource source = new DOMSource(document);
            File file = new File(gpxValueBean.getFilePath());
            //先删除文件
            if(file.exists()){
                file.delete();
            }
            file.createNewFile();
            StreamResult result = new StreamResult(file);
            transformer.transform(source, result);
            UteLog.d("StravaUploadUtils" , "Gps\u8f6cGpx \u6210\u529f ");
            return gpxValueBean.getFilePath();
        }catch (Exception e){
            // Any failure while creating or writing the file is logged here and the method falls
            // through to return null.
            UteLog.e("StravaUploadUtils" , "Gps\u8f6cGpx \u5931\u8d25 " + e);
        }
        return null;
    }

    /**
     * Writes a track point without the heart-rate and cadence extension block.
     */
    private static void createPoint(Document doc , Element trksegElement , GPSData gpsData , String time){
        Element type = doc.createElement("trkpt");
        type.setAttribute("lat" , String.valueOf(gpsData.getLatitude()));
        type.setAttribute("lon" , String.valueOf(gpsData.getLongitude()));
        trksegElement.appendChild(type);

        Element ele = doc.createElement("ele");
        ele.setTextContent(String.valueOf(gpsData.getAltitude()));
        type.appendChild(ele);

        Element timeEle = doc.createElement("time");
        timeEle.setTextContent(time);
        type.appendChild(timeEle);
    }
    /**
     * Appends one trkpt with lat/lon attributes, elevation, time and a TrackPointExtension holding
     * the two integers exactly as given.
     */
    private static void createPoint(Document doc , Element trksegElement , GPSData gpsData , String time , int heart , int cad){
        Element type = doc.createElement("trkpt");
        type.setAttribute("lat" , String.valueOf(gpsData.getLatitude()));
        type.setAttribute("lon" , String.valueOf(gpsData.getLongitude()));
        trksegElement.appendChild(type);

        Element ele = doc.createElement("ele");
        ele.setTextContent(String.valueOf(gpsData.getAltitude()));
        type.appendChild(ele);

        Element timeEle = doc.createElement("time");
        timeEle.setTextContent(time);
        type.appendChild(timeEle);

        Element extensions = doc.createElement("extensions");
        type.appendChild(extensions);
        Element TrackPointExtension = doc.createElement("gpxtpx:TrackPointExtension");
        extensions.appendChild(TrackPointExtension);
        Element hr = doc.createElement("gpxtpx:hr");
        hr.setTextContent(String.valueOf(heart));
        TrackPointExtension.appendChild(hr);
        Element cadEle = doc.createElement("gpxtpx:cad");
        cadEle.setTextContent(String.valueOf(cad));
        TrackPointExtension.appendChild(cadEle);

    }

    private static String getGpsPointTime(String startDate , int duration , int gpsPointCount , int index){
        long starTime = CalendarUtil.dateToStamp(startDate);
        long curTime = starTime;
        // Spread the points evenly over the duration; a single point keeps the start time
        if (gpsPointCount > 1) {
            // Offsets are computed in whole seconds before scaling to milliseconds: with a
            // duration of 600 and 4 points, index 1 gets 600*1/3 = 200 s and the last point lands
            // exactly at 600 s. The long cast keeps duration*index from overflowing int.
            curTime += (long)(duration) * index / (gpsPointCount - 1) * 1000;
        }
        // Formats the instant in UTC so the text can carry a Z suffix.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String str = sdf.format(new Date(curTime));
        // The pattern drops milliseconds, so a fixed .00 fraction and the Z marker are appended to
        // form an ISO-style UTC timestamp.
        return str.replace(" " , "T") + ".00Z";
    }






    /**
     * This method is to transfer sport data to base xml data
     *
     * @param xml          bean to generate xml
     * @param sportDetails sport data object
     */
    private static void switchSportBase(GpsValueBean xml, ExerciseData sportDetails) {
        if (xml == null || sportDetails == null) {
            return;
        }

        String dirFile = path;
        File file = new File(dirFile);
        // Creating the directory here is what lets exportGpx create the file later; if mkdirs
        // fails, that only surfaces as an exception during the write.
        if (!file.exists()) {
            file.mkdirs();
        }

        /***** meta data property *****/
        xml.setFilePath(dirFile + sportDetails.getStartDate() + ".gpx");
        xml.setCreator("GloryFitPro");
        xml.setMetaTime(getFormattedTime(sportDetails.getStartDate()));

        /***** trk property & trk-extensions property *****/
        xml.setType(SportUtil.getSportTypeName(sportDetails.getSportsType()));
        // Duration and distance are written as the record's raw numbers with no unit conversion.
        xml.setTotalTime(String.valueOf(sportDetails.getDuration()));
        xml.setTotalDistance(String.valueOf(sportDetails.getDistance()));
        xml.setRouteType("0");

    }

    /**
     *
     * @param startTime date string in the form yyyyMMddHHmmss
     * @return string date format
     */
    private static String getFormattedTime(String startTime) {
        // The start string is parsed in the device's default time zone and then printed in UTC, so
        // the metadata time is shifted by the local offset.
        long ms = getTimeMillis(startTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String timeStr = sdf.format(new Date(ms));
        return timeStr.replace(" ", "T") + ".00Z";
    }

    /**
     * 根据日期字符串返回对应的毫秒值
     *
     * @param str yyyyMMddHHmmss
     */
    private static long getTimeMillis(String str) {
        // Stays 0 when parsing fails, so a bad string yields the epoch.
        long timeMills = 0;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        try {
            Date date = dateFormat.parse(str);
            timeMills = date.getTime();
        } catch (ParseException ignore) {
        }
        return timeMills;
    }

}
