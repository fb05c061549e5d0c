/*
 * Builds custom watch-face packages from a folder of pictures, read either from app assets or from
 * device storage, and keeps the packed result for sending over BLE. A default preview and
 * background are first loaded, scaled and stored in a PreviewScaleInfo. Each typed subfolder then
 * becomes one CustomWatchFaceDataBean holding its parsed size, position and concatenated frame
 * data, recoloured with the current font colour and drawn against the chosen background. The beans
 * are either merged into a preview bitmap for the UI, or packed into a byte image with a 24-byte
 * file header, one 24-byte record per bean and deduplicated picture data. A second "JL" pipeline
 * writes recoloured PNGs and converted bin files to a cache folder and empties it afterwards;
 * callers set path mode and folder, optionally change background and colour, pack, and then call
 * syncCustomDialData, all through one shared instance.
 */
package com.yc.pedometer.onlinedial;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.yc.pedometer.MyApplication;
import com.yc.pedometer.alipay.ByteDataUtil;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.utils.GBUtils;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.watchface.custom.CustomWatchFaceDataBean;
import com.yc.pedometer.watchface.custom.CustomWatchFacePicType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PicUtils {
    /**
     * The one shared instance; every field below is state seen by all callers of getInstance, so
     * settings made by one caller carry into the next build.
     */
    private static PicUtils Instance;
    //1 手表上设置SD目录；
    //0 资源文件中的图片
    //默认是 0
    private int pathStatus = 0;
    /**
     * Root of the dial resources, read as an asset path or an absolute path depending on
     * pathStatus; every loader starts by listing it, so it must be set before any preview or
     * packing call.
     */
    private String folderDial = "";
    private String watchFaceShapeType = "2";//表盘形状，是否圆形，0=未定义，1=矩形，2=圆形
    
    /**
     * User background; when it is null the builders fall back to the default background held in
     * PreviewScaleInfo.
     */
    private Bitmap mDialBackgroundBitmap = null;//页面设置的背景图
    /**
     * Passed to the recolouring of every frame that is neither background (type 17) nor preview
     * composite (type 10); starts at 0xffffff and returns to it on reset.
     */
    private int myCurrentFontColor = 0xffffff;
    
    /**
     * Filled lazily by getDialPreViewBitmap and replaced by each change call; packing hands it to
     * the builders, which use it as the source for type 10 frames.
     */
    private Bitmap mDialPreViewBitmap = null;//给手表UI显示的预览图合成大图
    
    /**
     * Copied unchanged into byte 16 of the packed file header by both packers.
     */
    private int screenType = 0;//屏幕形状 0=矩形，1=圆形
    
    /**
     * Copied into byte 17 of the packed file header, masked to its low byte.
     */
    private int hasBg = 1;//是否带背景图
    
    //需要发送给手表的数据
    private byte[] mSendToBleData = new byte[0];

    /**
     * Clears the user background and the cached preview and restores the default colour, so the
     * next build falls back to the defaults; the cached PreviewScaleInfo is kept and is not
     * reloaded by this.
     */
    public void resetWatchFaceBackgroundAndColor(){
        mDialBackgroundBitmap = null;
        mDialPreViewBitmap = null;
        myCurrentFontColor = 0xffffff;
    }
    
    /**
     * Loads the default preview on first use; getWatchFaceDefaultPreview itself stores into
     * mDialPreViewBitmap, so a null result is simply retried on the next call.
     */
    private Bitmap getDialPreViewBitmap(){
        if(mDialPreViewBitmap == null){
            mDialPreViewBitmap = getWatchFaceDefaultPreview();
        }
        return mDialPreViewBitmap;
    }
    
    private Bitmap getDialBackgroundBitmap() {
        return mDialBackgroundBitmap;
    }

    /**
     * Only stores the bitmap; nothing is rebuilt until a change or pack call reads it.
     */
    public void setDialBackgroundBitmap(Bitmap mDialBackgroundBitmap) {
        this.mDialBackgroundBitmap = mDialBackgroundBitmap;
    }

    private int getCurrentFontColor() {
        return myCurrentFontColor;
    }

    private void setCurrentFontColor(int myCurrentFontColor) {
        this.myCurrentFontColor = myCurrentFontColor;
    }
    private String getFolderDial() {
        return folderDial;
    }

    /**
     * Changing the folder does not drop the cached PreviewScaleInfo or preview, and
     * getPreviewScaleInfo only reloads when it is null, so call getWatchFaceDefaultPreview after
     * switching folders to load the new defaults.
     */
    public void setFolderDial(String folderDial) {
        this.folderDial = folderDial;
    }
    public int getPathStatus() {
        return pathStatus;
    }

    /**
     * @param pathStatus 1 手表上设置SD目录；0 资源文件中的图片
     */
    public void setPathStatus(int pathStatus) {
        this.pathStatus = pathStatus;
        // Logs the shape, mode and folder together, so set the folder and shape before this call
        // for the log to show the final state.
        Rgb.LogD("watchFaceShapeType ="+watchFaceShapeType+",pathStatus ="+pathStatus+",folderDial ="+folderDial);
    }

    public String getWatchFaceShapeType() {
        return watchFaceShapeType;
    }

    /**
     * Only the value "2" is acted on, and only while a default set is loaded, where it rounds the
     * background's corners; set it before loading. It is compared with equals, so it must not be
     * null.
     */
    public void setWatchFaceShapeType(String watchFaceShapeType) {
        this.watchFaceShapeType = watchFaceShapeType;
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static PicUtils getInstance() {
        if (Instance == null) {
            Instance = new PicUtils();
        }
        return Instance;
    }

    private AssetManager getAssetManager(){
        return MyApplication.getContext().getResources().getAssets();
    }
    /**
     * Loads the default set from assets under path: a "preview" folder with 1.png or 01.png, an
     * optional preview_bg.png and an optional scalepreview_ file whose name gives target width,
     * height and corner radius, plus a "background" folder with 1.png or 01.png. The scaled
     * preview, preview background and background are stored together through setPreviewScaleInfo,
     * replacing the earlier set, and the scaled preview is returned. If any listing comes back
     * null, null is returned and nothing is stored.
     */
    public Bitmap getDefaultPreviewAssetPath(String path) throws IOException{
        AssetManager assetManager = getAssetManager();
        String[] lists = assetManager.list(path);
        if(lists == null){
            Rgb.LogD("请检查图片路径是否正确");
            return null;
        }

        Bitmap scalePreview = null;
        Bitmap previewBg = null;
        Bitmap scaleBackground = null;
        PreviewScaleInfo previewScaleInfo = new PreviewScaleInfo();

        for (String name : lists) {
            // Only the exact names "preview" and "background" are read at this level; every other
            // entry is ignored.
            if(name.equals("preview")){
                String  previewPath = path+"/"+name;
                String[] previewList = assetManager.list(previewPath);
                if(previewList == null){
                    Rgb.LogD("请检查图片路径是否正确");
                    return null;
                }
                for (String previewName : previewList) {
                    // Both names are accepted; if both exist, the one listed later overwrites the
                    // earlier result.
                    if(previewName.equalsIgnoreCase("1.png") || previewName.equalsIgnoreCase("01.png")){
                        String tempPath = previewPath+"/"+previewName;
                        scalePreview = Rgb.getInstance().picToBmpAssetPath(tempPath);
                    }else if(previewName.equalsIgnoreCase("preview_bg.png")){
                        String tempPath = previewPath+"/"+previewName;
                        previewBg = Rgb.getInstance().picToBmpAssetPath(tempPath);
                    }else if(previewName.startsWith("scalepreview_")){

                        // Only the file name carries data; the file itself is never opened.
                        // Example: "scalepreview_240_280_20.txt" is trimmed to "240_280_20",
                        // giving width 240, height 280 and corner radius 20; a name with fewer
                        // than three parts leaves the info untouched.
                        String tempRatio = previewName.replaceAll("scalepreview_","");
                        tempRatio = tempRatio.replaceAll(".txt","");
                        if(tempRatio.contains("_")){
                            String[] tempSettingRatio = tempRatio.split("_");
                            if(tempSettingRatio.length >= 3){
                                previewScaleInfo.setPreviewWidth(Float.parseFloat(tempSettingRatio[0]));
                                previewScaleInfo.setPreviewHeight(Float.parseFloat(tempSettingRatio[1]));
                                previewScaleInfo.setPreviewRound(Float.parseFloat(tempSettingRatio[2]));
                            }
                        }
                    }
                }
            }else if(name.equals("background")){
                String  backgroundPath = path+"/"+name;
                String[] backgroundList = assetManager.list(backgroundPath);
                if(backgroundList == null){
                    Rgb.LogD("请检查图片路径是否正确");
                    return null;
                }
                for (String backgroundName : backgroundList) {
                    if(backgroundName.equalsIgnoreCase("1.png") || backgroundName.equalsIgnoreCase("01.png")){
                        String tempPath = backgroundPath+"/"+backgroundName;
                        scaleBackground = Rgb.getInstance().picToBmpAssetPath(tempPath);
                    }
                }
            }
        }

        if(scalePreview != null) {
            // Corners are rounded before scaling, so the radius is measured in the source image's
            // pixels, and a radius of 0 skips rounding.
            if(previewScaleInfo.getPreviewRound() > 0) {
                scalePreview = Rgb.getInstance().roundedCornerBitmap(scalePreview, previewScaleInfo.getPreviewRound(), previewScaleInfo.getPreviewRound());
            }

            // Checked again because scalePreview was just reassigned from roundedCornerBitmap.
            if (scalePreview != null) {
                int width = scalePreview.getWidth();
                int height = scalePreview.getHeight();
                // The factors map the source size onto the requested size: a 480x560 source with a
                // 240x280 target gives 0.5 and 0.5. Float division keeps fractional factors.
                float scaleWidth = previewScaleInfo.getPreviewWidth() / width;
                float scaleHeight = previewScaleInfo.getPreviewHeight() / height;
                scalePreview = Rgb.getInstance().zoomBitmap(scalePreview, scaleWidth, scaleHeight);
            }
        }
        previewScaleInfo.setDefaultPreview(scalePreview);
        previewScaleInfo.setDefaultPreviewBg(previewBg);
        
        // Only shape "2" rounds corners here, and only on the background; the preview's rounding
        // is governed by the radius from the scalepreview_ name.
        if(watchFaceShapeType.equals("2")){//圆角表盘
            scaleBackground = Rgb.getInstance().roundedCornerBitmap(scaleBackground);
        }
        
        previewScaleInfo.setDefaultBg(scaleBackground);
        setPreviewScaleInfo(previewScaleInfo);
        return scalePreview;
    }

    /**
     * Same scan and storage as getDefaultPreviewAssetPath, done on the file system starting from
     * the listing returned by getDialFolderFiles, so a nested dial_ folder is entered first. Any
     * null listing returns null and stores nothing.
     */
    public Bitmap getDefaultPreviewSDPath(String path){
        File[] dialList = getDialFolderFiles(path);// 获取SD卡中的文件
        if(dialList == null){
            Rgb.LogD("请检查图片路径是否正确4 list ="+ Arrays.toString(dialList));
            return null;
        }

        PreviewScaleInfo previewScaleInfo = new PreviewScaleInfo();
        Bitmap scalePreview = null;
        Bitmap previewBg = null;
        Bitmap scaleBackground = null;

        for (File dir : dialList) {
            String fileName = dir.getName();
            if(fileName.equals("preview")){

                File[] previewList = dir.listFiles();
                if(previewList == null){
                    Rgb.LogD("请检查图片路径是否正确");
                    return null;
                }
                for (File previewDir : previewList) {
                    String previewName= previewDir.getName();
                    if("1.png".equalsIgnoreCase(previewName) || "01.png".equalsIgnoreCase(previewName)){
                        scalePreview = Rgb.getInstance().picToBmpSDPath(previewDir.getAbsolutePath());
                    }else if(previewName.equalsIgnoreCase("preview_bg.png")){
                        previewBg = Rgb.getInstance().picToBmpSDPath(previewDir.getAbsolutePath());
                    }else if(previewName.startsWith("scalepreview_")){

                        String tempRatio = previewName.replaceAll("scalepreview_","");
                        tempRatio = tempRatio.replaceAll(".txt","");
                        if(tempRatio.contains("_")){
                            String[] tempSettingRatio = tempRatio.split("_");
                            if(tempSettingRatio.length >= 3){
                                previewScaleInfo.setPreviewWidth(Float.parseFloat(tempSettingRatio[0]));
                                previewScaleInfo.setPreviewHeight(Float.parseFloat(tempSettingRatio[1]));
                                previewScaleInfo.setPreviewRound(Float.parseFloat(tempSettingRatio[2]));
                            }
                        }
                    }
                }
            }else if(fileName.equals("background")){
                File[] backgroundList = dir.listFiles();
                if(backgroundList == null){
                    Rgb.LogD("请检查图片路径是否正确");
                    return null;
                }
                for (File backgroundDir : backgroundList) {
                    String backgroundName= backgroundDir.getName();
                    if(backgroundName.equalsIgnoreCase("1.png") || backgroundName.equalsIgnoreCase("01.png")){
                        scaleBackground = Rgb.getInstance().picToBmpSDPath(backgroundDir.getAbsolutePath());
                    }
                }
            }
        }
        if(scalePreview != null) {
            if(previewScaleInfo.getPreviewRound() > 0) {
                scalePreview = Rgb.getInstance().roundedCornerBitmap(scalePreview, previewScaleInfo.getPreviewRound(), previewScaleInfo.getPreviewRound());
            }
            
            if (scalePreview != null) {
                int width = scalePreview.getWidth();
                int height = scalePreview.getHeight();

                float scaleWidth = previewScaleInfo.getPreviewWidth() / width;
                float scaleHeight = previewScaleInfo.getPreviewHeight() / height;
                scalePreview = Rgb.getInstance().zoomBitmap(scalePreview, scaleWidth, scaleHeight);
            }
        }
        previewScaleInfo.setDefaultPreview(scalePreview);
        previewScaleInfo.setDefaultPreviewBg(previewBg);
        
        if(watchFaceShapeType.equals("2")){//圆角表盘
            scaleBackground = Rgb.getInstance().roundedCornerBitmap(scaleBackground);
        }

        previewScaleInfo.setDefaultBg(scaleBackground);
        setPreviewScaleInfo(previewScaleInfo);

        return scalePreview;
    }
    
    /**
     * Lists path and then walks down into folders whose names start with "dial_": each pass of the
     * outer loop scans the current listing, replaces it with the listing of the first match and
     * stops that scan. The outer counter is compared with the current listing's length on every
     * pass. If nothing matches, the top listing is returned as is. Example: path holding dial_a,
     * which holds time and week, yields the listing of dial_a.
     */
    private File[] getDialFolderFiles(String path) {
        File[] dialList = new File(path).listFiles();// 获取path中的文件
        if(dialList == null){
            Rgb.LogD("请检查图片路径是否正确5 dialList ="+ Arrays.toString(dialList)+",path ="+path);
            return null;
        }
        for (int i=0;i<dialList.length;i++){
            for (int j = 0; j < dialList.length; j++){
                if(dialList[j].getName().startsWith("dial_")){
                    dialList = dialList[j].listFiles();
                    break;
                }
            }
        }
        return dialList;
    }

    /**
     * Sorts the array in place, since Arrays.asList writes through to it, and returns the same
     * array. Directories come first; two PNGs whose stems are all digits compare as integers, so
     * 2.png precedes 10.png; anything else compares by name, so 1.png precedes
     * config_120x40_0x0.txt because '1' sorts before 'c'. This order defines the position indexes
     * used later to pick the preview frame.
     */
    private File[] sortListFiles(File[] files){
        Collections.sort(Arrays.asList(files), new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                if (f1.isDirectory() && f2.isFile())
                    return -1;
                if (f1.isFile() && f2.isDirectory())
                    return 1;

                if((f1.getName().endsWith(".png") || f1.getName().endsWith(".PNG")) &&
                        (f2.getName().endsWith(".png") || f2.getName().endsWith(".PNG"))) {
                    String f1Name = f1.getName().substring(0, f1.getName().length() - 4);
                    String f2Name = f2.getName().substring(0, f2.getName().length() - 4);
                    if(isNumeric(f1Name) && isNumeric(f2Name)){
                        return Integer.parseInt(f1Name) - Integer.parseInt(f2Name);
                    }
                }
                return f1.getName().compareTo(f2.getName());
            }
        });
        return files;
    }

    /**
     * Same ordering as sortListFiles without the directory rule, for asset listings that are plain
     * names; it also sorts in place and returns the same array.
     */
    private String[] sortListString(String[] strings){
        Collections.sort(Arrays.asList(strings), new Comparator<String>() {
            @Override
            public int compare(String f1, String f2) {

                if((f1.endsWith(".png") || f1.endsWith(".PNG")) &&
                        (f2.endsWith(".png") || f2.endsWith(".PNG"))) {
                    String f1Name = f1.substring(0, f1.length() - 4);
                    String f2Name = f2.substring(0, f2.length() - 4);
                    if(isNumeric(f1Name) && isNumeric(f2Name)){
                        return Integer.parseInt(f1Name) - Integer.parseInt(f2Name);
                    }
                }
                return f1.compareTo(f2);
            }
        });
        return strings;
    }
    /****
     * 判断一个字符串是否全为数字
     */
    public boolean isNumeric(String str){
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if( !isNum.matches() ){
            return false;
        }
        return true;
    }

    /**
     * Default preview, preview background and background from the latest default load; the
     * builders read it whenever no user bitmap is passed in.
     */
    private PreviewScaleInfo mPreviewScaleInfo;

    private void setPreviewScaleInfo(PreviewScaleInfo previewScaleInfo) {
        mPreviewScaleInfo = previewScaleInfo;
    }

    /**
     * A null value triggers a default load; the result can still be null when that load stopped
     * early on a missing listing.
     */
    public PreviewScaleInfo getPreviewScaleInfo() {
        if(mPreviewScaleInfo == null){
            getWatchFaceDefaultPreview();
        }
        return mPreviewScaleInfo;
    }

    /**
     * 获取默认预览图：pathStatus为1时从SD卡读取，否则从assets读取
     */
    public Bitmap getWatchFaceDefaultPreview() {
        Bitmap scalePreview = null;
        if(pathStatus == 1){
            scalePreview = getDefaultPreviewSDPath(folderDial);
        }else {
            try {
                scalePreview = getDefaultPreviewAssetPath(folderDial);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mDialPreViewBitmap = scalePreview;
        return scalePreview;
    }
    
    //同步自定义表盘数据
    public boolean syncCustomDialData(){
        if(mSendToBleData != null && mSendToBleData.length > 50){
            WriteCommandToBLE.getInstance(MyApplication.getContext()).sendOnlineDialData(mSendToBleData);
            Rgb.LogD("最终发送的2 ="+mSendToBleData.length);
            mSendToBleData = new byte[0];
            return true;
        }else{
            return false;
        }
    }

    /**
     * Start rendering color replacement 开始渲染更换背景图和换颜色
     */
    public Bitmap changeWatchFaceBackgroundAndColor(Bitmap bitmap,int myColor){
        setDialBackgroundBitmap(bitmap);
        setCurrentFontColor(myColor);
        List<CustomWatchFaceDataBean> watchFaceDataBeans = null;
        if(pathStatus == 0){
            try {
                // Reads the values back through the getters right after setting them, which gives
                // the same inputs the file-system branch passes directly.
                watchFaceDataBeans = defaultAssetPicToBeans(getDialBackgroundBitmap(),null,getCurrentFontColor(),false);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else {
            watchFaceDataBeans = defaultSDPathPicToBeans(bitmap,null,myColor,false);
        }
        // An empty list is only logged here; it is still handed to mergeBitmap.
        if(watchFaceDataBeans.isEmpty()){
            Rgb.LogD("watchFaceDataBeans 为空，请检查图片路径是否正确12");
        }
        Bitmap bitmap2 = Rgb.getInstance().mergeBitmap(watchFaceDataBeans);
        mDialPreViewBitmap = bitmap2;
        return bitmap2;
    }
    
    /**
     * Builds one bean for each subfolder of the dial listing whose name ConfigType maps to a type
     * other than -1; other entries are skipped. Each bean gets its size and position from a
     * config_ file, one frame per image file in sorted order, the concatenated frame bytes and the
     * frame count. An empty list, not null, is returned when no default set can be loaded or the
     * dial listing fails.
     */
    private List<CustomWatchFaceDataBean> defaultSDPathPicToBeans(Bitmap myBackgroundBitmap, Bitmap myPreViewBitmap, int myCurrentFontColor, boolean needToRgb565) {
        //需要生成的数据
        List<CustomWatchFaceDataBean> watchFaceDataBeans = new ArrayList<>();

        Bitmap scaleBackground = myBackgroundBitmap;
        // User bitmaps win; the defaults are read only when an argument is null, which may also
        // trigger a lazy default load.
        if(scaleBackground == null){
            if(getPreviewScaleInfo() == null){
                return watchFaceDataBeans;
            }
            scaleBackground = getPreviewScaleInfo().getDefaultBg();
        }

        Bitmap scalePreview = myPreViewBitmap;
        if(scalePreview == null){
            if(getPreviewScaleInfo() == null){
                return watchFaceDataBeans;
            }
            scalePreview =  getPreviewScaleInfo().getDefaultPreview();
        }
        
        File[] dialList = getDialFolderFiles(folderDial); // 获取path中的文件

        if(dialList == null){
            Rgb.LogD("请检查图片路径是否正确1 dialList ="+ Arrays.toString(dialList)+",path ="+folderDial);
            return watchFaceDataBeans;
        }

        for (File dir : dialList) {
            byte[] bytes = new byte[0];
            CustomWatchFaceDataBean watchFaceDataBean = new CustomWatchFaceDataBean();
            CustomWatchFacePicType picType = ConfigType.getPicType(dir.getName());
            int type = picType.getType();
            if(type != -1){
                int whichssPic = picType.getWhichPic();
                watchFaceDataBean.setType(type);

                // These stay 0 when the folder has no usable config_ name, and then 0 goes into
                // the record and into compression headers.
                int width = 0,height = 0,x = 0,y = 0;
                //从config_文件名中解析图片宽高和坐标
                File[] listConfig = sortListFiles(dir.listFiles()); // 获取该类型目录中的文件

                for(int position = 0 ; position<listConfig.length ; position++ ){
                    String tempName = listConfig[position].getName();
                    // Example: "config_120x40_60x200.txt" yields width 120, height 40, x 60 and y
                    // 200. Each half is applied only if it contains "x"; with several config_
                    // files, the last one in sorted order wins.
                    if(tempName.startsWith("config_")){
                        String tempConfig = tempName.replaceAll("config_", "");
                        tempConfig = tempConfig.replaceAll(".txt", "");
                        if(tempConfig.contains("_")){
                            String[] tempSettingConfig = tempConfig.split("_");
                            String widthHeight = tempSettingConfig[0];
                            if(widthHeight.contains("x")){
                                String[] widthHeightArr = widthHeight.split("x");
                                String m = widthHeightArr[0];
                                String n = widthHeightArr[1];
                                width = Integer.parseInt(m);
                                height = Integer.parseInt(n);
                            }
                            String xy = tempSettingConfig[1];
                            if(xy.contains("x")){
                                String[] xyArr = xy.split("x");
                                String m = xyArr[0];
                                String n = xyArr[1];
                                x = Integer.parseInt(m);
                                y = Integer.parseInt(n);
                            }
                            watchFaceDataBean.setPicWidth(width); 
                            watchFaceDataBean.setPicHeight(height); 
                            watchFaceDataBean.setX(x); 
                            watchFaceDataBean.setY(y); 
                        }
                        
                    }
                }
                
                //获取这一组图片资源
                int tempPicCnt = 0;
                for(int position = 0 ; position<listConfig.length ; position++ ){
                    String tempName = listConfig[position].getName();
                    // The extension test takes only the all-lower or all-upper forms listed, so a
                    // name ending in "Png" is skipped, while preview_bg.png is excluded in any
                    // case. Each accepted file adds one animation frame.
                    if((tempName.endsWith("png") || tempName.endsWith("PNG")|| tempName.endsWith("bmp") || tempName.endsWith("BMP")|| tempName.endsWith("jpg") || tempName.endsWith("JPG")) && !tempName.equalsIgnoreCase("preview_bg.png")){
                        tempPicCnt++; 
                        
                        byte[] finalResourceBytes;
                        //单独处理背景图
                        if(type == 17){
                            finalResourceBytes = Rgb.getInstance().antiAliasingBg(scaleBackground, x, y);
                        }else if(type == 10){//专门用来处理预览图合成大表盘
                            Bitmap bitmap = Rgb.getInstance().compositePreviewBitmap(scalePreview);
                            finalResourceBytes = Rgb.getInstance().bmpToRgb565Byte(bitmap);
                        }else {
                            Bitmap finalResourceBitmap = Rgb.getInstance().picToBmpSDPath(listConfig[position].getAbsolutePath());
                            finalResourceBytes = Rgb.getInstance().antiAliasingDefault(scaleBackground, finalResourceBitmap, x, y, myCurrentFontColor);
                        }
                        
                        //判断是否需要压缩
                        if(needToRgb565){
                            //部分类型的图片数据不需要压缩
                            if((type >= 1 && type <= 3) ||  (type >= 35 && type <= 37) || (type >= 38 && type <= 42) || (type >= 43 && type <= 46) || 
                                    (type >= 52 && type <= 56) || (type >= 57 && type <= 70)){
                                watchFaceDataBean.setCompress(false);
                            }else{
                                watchFaceDataBean.setCompress(true);
                                //对图片数据做压缩  需要在剩余图片数据前面加上图片的类型和大小信息，和前面的文件头类似
                                byte[] needToCompress = Rgb.getInstance().addHeadBeForeCompress(finalResourceBytes,width,height);
                                finalResourceBytes = Rgb.getInstance().picDataCompress(needToCompress);
                            }
                        }
                        
                        //这里通过判断哪一张图片作为指定预览图
                        if(whichssPic == position){
                            watchFaceDataBean.setOnePicData(finalResourceBytes); 
                        }
                          
                        //将表盘的所有数据进行拼接
                        byte[] bytes1 = new byte[bytes.length + finalResourceBytes.length];
                        System.arraycopy(bytes, 0, bytes1, 0, bytes.length);
                        System.arraycopy(finalResourceBytes, 0, bytes1, bytes.length, finalResourceBytes.length);
                        bytes = bytes1;
                    }
                }
                
                // The count covers every accepted image file, including those that came from the
                // shared background or preview rather than from the file itself.
                watchFaceDataBean.setAnimationCnt(tempPicCnt);

                watchFaceDataBean.setPicData(bytes); 
                watchFaceDataBean.setPicDataLen(bytes.length); 
                
                //需要生成的数据
                watchFaceDataBeans.add(watchFaceDataBean);
            }

        }
        // Sorted by the bean's own comparison; the packer assigns offsets and writes records in
        // exactly this order.
        Collections.sort(watchFaceDataBeans);
        for (CustomWatchFaceDataBean beans : watchFaceDataBeans) {
            Rgb.LogD("beans 1:"+beans.toString());
        }
        return watchFaceDataBeans;
    }

    /**
     * Asset counterpart of defaultSDPathPicToBeans: it lists folderDial directly with no dial_
     * descent and loads images by asset path, and listing errors reach the caller as IOException.
     */
    private List<CustomWatchFaceDataBean> defaultAssetPicToBeans(Bitmap myBackgroundBitmap, Bitmap myPreViewBitmap, int myCurrentFontColor, boolean needToRgb565) throws IOException{
        //需要生成的数据
        List<CustomWatchFaceDataBean> watchFaceDataBeans = new ArrayList<>();

        Bitmap scaleBackground = myBackgroundBitmap;
        if(scaleBackground == null){
            scaleBackground = getPreviewScaleInfo().getDefaultBg();
        }

        Bitmap scalePreview = myPreViewBitmap;
        if(scalePreview == null){
            scalePreview =  getPreviewScaleInfo().getDefaultPreview();
        }

        String folderPath = folderDial;
        AssetManager assetManager = getAssetManager();
        String[] dialList = assetManager.list(folderPath);
        if(dialList == null){
            Rgb.LogD("请检查图片路径是否正确13 folderDial ="+ folderDial);
            return watchFaceDataBeans;
        }

        for (String tempName : dialList) {
            byte[] bytes = new byte[0];
            CustomWatchFaceDataBean watchFaceDataBean = new CustomWatchFaceDataBean();
            CustomWatchFacePicType picType = ConfigType.getPicType(tempName);
            int type = picType.getType();
            if(type != -1){
                int whichssPic = picType.getWhichPic();
                watchFaceDataBean.setType(type);

                int width = 0,height = 0,x = 0,y = 0;
                //从config_文件名中解析图片宽高和坐标
                String deviceFolderPath = folderPath+"/"+tempName;
                // Asset listings carry no directory flag, so only the name rules of sortListString
                // apply here.
                String[] listConfig = sortListString(assetManager.list(deviceFolderPath)); // 获取该类型目录中的文件

                for(int position = 0 ; position<listConfig.length ; position++ ){
                    String tempConfig = listConfig[position];
                    if(tempConfig.startsWith("config_")){
                        tempConfig = tempConfig.replaceAll("config_", "");
                        tempConfig = tempConfig.replaceAll(".txt", "");
                        if(tempConfig.contains("_")){
                            String[] tempSettingConfig = tempConfig.split("_");
                            String widthHeight = tempSettingConfig[0];
                            if(widthHeight.contains("x")){
                                String[] widthHeightArr = widthHeight.split("x");
                                String m = widthHeightArr[0];
                                String n = widthHeightArr[1];
                                width = Integer.parseInt(m);
                                height = Integer.parseInt(n);
                            }
                            String xy = tempSettingConfig[1];
                            if(xy.contains("x")){
                                String[] xyArr = xy.split("x");
                                String m = xyArr[0];
                                String n = xyArr[1];
                                x = Integer.parseInt(m);
                                y = Integer.parseInt(n);
                            }
                            watchFaceDataBean.setPicWidth(width); 
                            watchFaceDataBean.setPicHeight(height); 
                            watchFaceDataBean.setX(x); 
                            watchFaceDataBean.setY(y); 
                        }

                    }
                }

                //获取这一组图片资源
                int tempPicCnt = 0;
                for(int position = 0 ; position<listConfig.length ; position++ ){
                    String myName = listConfig[position];
                    if((myName.endsWith("png") || myName.endsWith("PNG")|| myName.endsWith("bmp") || myName.endsWith("BMP")|| myName.endsWith("jpg") || myName.endsWith("JPG")) && !myName.equalsIgnoreCase("preview_bg.png")){
                        tempPicCnt++;

                        byte[] finalResourceBytes;
                        if(type == 17){
                            finalResourceBytes = Rgb.getInstance().antiAliasingBg(scaleBackground, x, y);
                        }else if(type == 10){//专门用来处理预览图合成大表盘
                            Bitmap bitmap = Rgb.getInstance().compositePreviewBitmap(scalePreview);
                            finalResourceBytes = Rgb.getInstance().bmpToRgb565Byte(bitmap);
                        }else {
                            //读取Asset里面的图片并处理锯齿和转换成byte数组
                            String resourceAssetPath = folderPath+"/"+tempName+"/"+listConfig[position];
                            Bitmap resourceBitmap = Rgb.getInstance().picToBmpAssetPath(resourceAssetPath);
                            finalResourceBytes = Rgb.getInstance().antiAliasingDefault(scaleBackground, resourceBitmap, x, y, myCurrentFontColor);
                        }

                        //判断是否需要压缩
                        if(needToRgb565){
                            //部分类型的图片数据不需要压缩
                            if((type >= 1 && type <= 3) ||  (type >= 35 && type <= 37) || 
                                    (type >= 38 && type <= 42) || (type >= 43 && type <= 46) ||
                                    (type >= 52 && type <= 56) || (type >= 57 && type <= 70)){
                                watchFaceDataBean.setCompress(false);
                            }else{
                                watchFaceDataBean.setCompress(true);
                                //对图片数据做压缩  需要在剩余图片数据前面加上图片的类型和大小信息，和前面的文件头类似
                                byte[] needToCompress = Rgb.getInstance().addHeadBeForeCompress(finalResourceBytes,width,height);
                                finalResourceBytes = Rgb.getInstance().picDataCompress(needToCompress);
                            }
                        }

                        //这里通过判断哪一张图片作为指定预览图
                        if(whichssPic == position){
                            watchFaceDataBean.setOnePicData(finalResourceBytes);
                        }

                        //将表盘的所有数据进行拼接
                        byte[] bytes1 = new byte[bytes.length + finalResourceBytes.length];
                        System.arraycopy(bytes, 0, bytes1, 0, bytes.length);
                        System.arraycopy(finalResourceBytes, 0, bytes1, bytes.length, finalResourceBytes.length);
                        bytes = bytes1;
                    }
                }

                watchFaceDataBean.setAnimationCnt(tempPicCnt);

                watchFaceDataBean.setPicData(bytes);
                watchFaceDataBean.setPicDataLen(bytes.length);

                //需要生成的数据
                watchFaceDataBeans.add(watchFaceDataBean);
            }

        }
        Collections.sort(watchFaceDataBeans);
        for (CustomWatchFaceDataBean beans : watchFaceDataBeans) {
            Rgb.LogD("beans 1:"+beans.toString());
        }
        return watchFaceDataBeans;
    }
    
    /**
     * 打包表盘数据：
     * 24字节文件头（0xFE 0xFF 0xFF 0xFF、数据长度、CRC32、分辨率宽高、屏幕形状、是否有背景、0xFF、屏幕兼容等级、4字节0xFF），
     * 然后是每个类型24字节的结构体列表（类型、图片宽、图片偏移、图片高、X、Y、动画帧间隔、动画帧数），
     * 最后是图片数据。相同的图片数据只保存一份，重复的类型指向同一个偏移。
     */
    private byte[] watchFaceBeansToData(List<CustomWatchFaceDataBean> beans){
        List<CustomWatchFaceDataBean> startConvertWatchFaceDataBeans = new ArrayList<>();

        //开始相同的数据进行优化，打包相同的图片
        startConvertWatchFaceDataBeans.addAll(beans);

        Map<Integer, Integer> duplicateMap = new HashMap<>();//key需要删除的类型，value 目标类型

        //1、对比所有图片，挑选相同的图片
        for (int i = 0; i < startConvertWatchFaceDataBeans.size() - 1; i++) {
            for (int j = startConvertWatchFaceDataBeans.size() - 1; j > i; j--) {
                //从最后一个元素
                CustomWatchFaceDataBean tempType1 = startConvertWatchFaceDataBeans.get(i);
                //比较所有图片
                if (Arrays.equals(startConvertWatchFaceDataBeans.get(j).getPicData(),tempType1.getPicData())){
                    duplicateMap.put(startConvertWatchFaceDataBeans.get(j).getType(),startConvertWatchFaceDataBeans.get(i).getType());
                    startConvertWatchFaceDataBeans.remove(j);
                }
            }
        }

        Rgb.LogD("duplicateMap ="+new Gson().toJson(duplicateMap));

        // Offsets count from the start of the final array: the 24-byte file header, one 24-byte
        // record per bean, then the 2 leading content bytes. With 3 beans this is (3+1)*24+2 = 98.
        int startAddress = (beans.size()+1) * 24 + 2 ;
        for (int i = 0; i < beans.size(); i++) {
            CustomWatchFaceDataBean tempData = beans.get(i);
            Rgb.LogD("beans 2:"+tempData.toString());
            int type = tempData.getType();
            // The first bean is never looked up in the map; it takes the first offset.
            if(i == 0){
                tempData.setPicStartAddress(startAddress);
                startAddress = startAddress+tempData.getPicDataLen();
            }else{
                // The target precedes this bean in the list, so its offset is already set. The
                // duplicate keeps its record but loses its data, so the running offset does not
                // move. Example with 3 beans: A at 98 with 100 bytes, B identical to A points to
                // 98 with 0 bytes, C starts at 198.
                if(duplicateMap.containsKey(type)){
                    int targetType = duplicateMap.get(type);

                    Rgb.LogD("重复的 type ="+type+",targetType ="+targetType);
                    for (int j = 0; j < beans.size(); j++) {
                        CustomWatchFaceDataBean tempData2 = beans.get(j);
                        if(targetType == tempData2.getType()){
                            tempData.setPicStartAddress(tempData2.getPicStartAddress());
                            tempData.setPicData(new byte[0]);
                            tempData.setPicDataLen(0);
                        }
                    }
                }else{
                    tempData.setPicStartAddress(startAddress);
                    startAddress = startAddress+tempData.getPicDataLen();
                }
            }

        }

        //内容
        byte[] contentBytes = new byte[2];
        //文件头
        byte[] headerBytes = new byte[0];

        for (CustomWatchFaceDataBean beanItem : beans) {
            Rgb.LogD("beans 3:"+beanItem.toString());

            //每个结构体24字节,初始化时全部置为0
            byte[] byteValue = new byte[24];

            // Every field is little-endian and truncated to its width: an animation count of 300
            // is stored as 44 in byte 16.
            byteValue[0] = (byte) (beanItem.getType() & 0xff);//表盘类型 2字节
            byteValue[1] = (byte) (beanItem.getType() >> 8 & 0xff);
            
            byteValue[2] = (byte) (beanItem.getPicWidth() & 0xff);//图片宽 2字节
            byteValue[3] = (byte) (beanItem.getPicWidth() >> 8 & 0xff);
            
            //图片偏移的位置 4字节
            byteValue[4] = (byte) (beanItem.getPicStartAddress() & 0xff);
            byteValue[5] = (byte) (beanItem.getPicStartAddress() >> 8 & 0xff);
            byteValue[6] = (byte) (beanItem.getPicStartAddress() >> 16 & 0xff);
            byteValue[7] = (byte) (beanItem.getPicStartAddress() >> 24 & 0xff);
            
            byteValue[8] = (byte) (beanItem.getPicHeight() & 0xff);//图片高 2字节
            byteValue[9] = (byte) (beanItem.getPicHeight() >> 8 & 0xff);
            
            byteValue[10] = (byte) (beanItem.getX() & 0xff); //图x 2字节
            byteValue[11] = (byte) (beanItem.getX() >> 8 & 0xff);
            
            byteValue[12] = (byte) (beanItem.getY() & 0xff); //图y 2字节
            byteValue[13] = (byte) (beanItem.getY() >> 8 & 0xff);
            
            byteValue[14] = (byte) (beanItem.getAnimationTime() & 0xff);//动画帧之间的时间间隔 2字节
            byteValue[15] = (byte) (beanItem.getAnimationTime() >> 8 & 0xff);
            
            byteValue[16] = (byte) (beanItem.getAnimationCnt() & 0xff); //动画图片的帧数

            headerBytes = ByteDataUtil.getInstance().copyTwoArrays(headerBytes,byteValue);
            contentBytes = ByteDataUtil.getInstance().copyTwoArrays(contentBytes,beanItem.getPicData());
        }

        //按照固件的规则,需要将所有图片进行拼接在一起,只需要清楚每个图片对应的图片开始地址就可以
        byte[] headBytes = ByteDataUtil.getInstance().copyTwoArrays(headerBytes,contentBytes);

        //crc32
        int crc32 = Rgb.getInstance().uteDataCrc32(0, headBytes);

        byte[] rgbHeadBytes = new byte[24];
        for (int i = 0; i < 4; i++) {
            if(i == 0){
                rgbHeadBytes[i] = (byte) 0xFE;
            }else{
                rgbHeadBytes[i] = (byte) 0xFF;
            }
        }
        //ATOP 文件长度
        rgbHeadBytes[4] = (byte) (headBytes.length & 0xff);
        rgbHeadBytes[5] = (byte) (headBytes.length >> 8 & 0xff);
        rgbHeadBytes[6] = (byte) (headBytes.length >> 16 & 0xff);
        rgbHeadBytes[7] = (byte) (headBytes.length >> 24 & 0xff);

        //ATOP 长度之后是 crc32校验值
        rgbHeadBytes[8] = (byte) (crc32 & 0xff);
        rgbHeadBytes[9] = (byte) (crc32 >> 8 & 0xff);
        rgbHeadBytes[10] = (byte) (crc32 >> 16 & 0xff);
        rgbHeadBytes[11] = (byte) (crc32 >> 24 & 0xff);

        //宽高 圆形为宽高一样的
        int resolutionWidth = SPUtil.getInstance().getResolutionWidth();// width
        int resolutionHeight = SPUtil.getInstance().getResolutionHeight();// height
        rgbHeadBytes[12] = (byte)(resolutionWidth & 0xff);
        rgbHeadBytes[13] = (byte)(resolutionWidth >> 8 & 0xff);
        rgbHeadBytes[14] = (byte)(resolutionHeight & 0xff);
        rgbHeadBytes[15] = (byte)(resolutionHeight >> 8 & 0xff);

        //屏幕形状 0=矩形，1=圆形
        rgbHeadBytes[16] = (byte)screenType;

        //是否有背景图 1=有背景图，0=没背景图
        rgbHeadBytes[17] = (byte)(hasBg & 0xff);

        //0xff
        rgbHeadBytes[18] = (byte)0xff;

        //表盘屏幕兼容等级
        rgbHeadBytes[19] = (byte)SPUtil.getInstance().getDialScreenCompatibleLevel();

        //保留
        for (int i = 20; i < rgbHeadBytes.length; i++) {
            rgbHeadBytes[i] = (byte) 255;
        }

        //文件头 + 结构体列表 + 图片数据
        byte[] combinedArray = ByteDataUtil.getInstance().copyTwoArrays(rgbHeadBytes,headBytes);
        return combinedArray;
    }
    
    /**
     * 处理手表表盘数据
     */
    public boolean dealWithWatchFaceCustomData(){
        List<CustomWatchFaceDataBean> watchFaceDataBeans = null;
        
        boolean needToRgb565 = (SPUtil.getInstance().getDialScreenCompatibleLevel() >= 2);
        
        if(pathStatus == 0){
            try {
                // getDialPreViewBitmap loads the default preview when no change call has cached a
                // merged one.
                watchFaceDataBeans = defaultAssetPicToBeans(getDialBackgroundBitmap(),getDialPreViewBitmap(),getCurrentFontColor(),needToRgb565);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{
            watchFaceDataBeans = defaultSDPathPicToBeans(getDialBackgroundBitmap(),getDialPreViewBitmap(),getCurrentFontColor(),needToRgb565);
        }
        
        if(watchFaceDataBeans.isEmpty()){
            Rgb.LogD("watchFaceDataBeans 为空，请检查图片路径是否正确11");
            return false;
        }

        //开始对图片进行打包
        byte[] sendToBle = watchFaceBeansToData(watchFaceDataBeans);
        mSendToBleData = sendToBle;
        Rgb.LogD("新最终发送的1 ="+sendToBle.length);

        // Logs at most the first 1000 bytes as hex.
        if(sendToBle.length > 1000){
            byte[] sun = new byte[1000];
            System.arraycopy(sendToBle,0, sun, 0, 1000);
            Rgb.LogD("新最终发送的sendToBle ="+ GBUtils.getInstance().bytes2HexString(sun));
        }
        
        return sendToBle.length > 50;
    }

    // -------------JL表盘相关的生成表盘逻辑---------

    //JL表盘生成时使用的临时目录
    private String mJlPath;
    
    /**
     * Must run before any JL build, because doPngFilePath prepends mJlPath to every temporary file
     * path.
     */
    private void initJLPath() {
        mJlPath = MyApplication.getContext().getExternalCacheDir()+"/utesdk/JLDialCustom/";
        File jlFile = new File(mJlPath);
        if (!jlFile.exists()){
            jlFile.mkdir();
        }
    }


    /**
     * Start rendering color replacement 开始渲染更换背景图和换颜色
     */
    public Bitmap changeWatchFaceBackgroundAndColorJL(Bitmap bitmap, int myColor){
        initJLPath();
        setDialBackgroundBitmap(bitmap);
        setCurrentFontColor(myColor);
        List<CustomWatchFaceDataBean> watchFaceDataBeans = null;
        if(pathStatus == 0){
            try {
                watchFaceDataBeans = defaultAssetPicToBeansJL(getDialBackgroundBitmap(),null,getCurrentFontColor(),false);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else {
            watchFaceDataBeans = defaultSDPathPicToBeansJL(bitmap,null,myColor,false);
        }
        if(watchFaceDataBeans.isEmpty()){
            Rgb.LogD("watchFaceDataBeans 为空，请检查图片路径是否正确12");
        }
        Bitmap bitmap2 = Rgb.getInstance().mergeBitmapJL(watchFaceDataBeans);
        mDialPreViewBitmap = bitmap2;
        return bitmap2;
    }
    
    /**
     * 处理手表表盘数据
     */
    public boolean dealWithWatchFaceCustomDataJL(){
        initJLPath();
        List<CustomWatchFaceDataBean> watchFaceDataBeans = null;
        if(pathStatus == 0){
            try {
                watchFaceDataBeans = defaultAssetPicToBeansJL(getDialBackgroundBitmap(),getDialPreViewBitmap(),getCurrentFontColor(),true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{
            watchFaceDataBeans = defaultSDPathPicToBeansJL(getDialBackgroundBitmap(),getDialPreViewBitmap(),getCurrentFontColor(),true);
        }
        if(watchFaceDataBeans.isEmpty()){
            Rgb.LogD("watchFaceDataBeans 为空，请检查图片路径是否正确11");
            return false;
        }

        //开始对图片进行打包
        byte[] sendToBle = watchFaceBeansToDataJL(watchFaceDataBeans);
        mSendToBleData = sendToBle;
        Rgb.LogD("新最终发送的1 ="+sendToBle.length);

        if(sendToBle.length > 1000){
            byte[] sun = new byte[1000];
            System.arraycopy(sendToBle,0, sun, 0, 1000);
            Rgb.LogD("新最终发送的sendToBle ="+ GBUtils.getInstance().bytes2HexString(sun));
        }

        return sendToBle.length > 50;
    }

    /**
     * File-system JL builder with the same folder, config_ and frame rules as
     * defaultSDPathPicToBeans, but each frame keeps a bitmap for the preview and produces bytes
     * only through the file converters when needToRgb565 is true. All temporary files are removed
     * from mJlPath after the loop.
     */
    private List<CustomWatchFaceDataBean> defaultSDPathPicToBeansJL(Bitmap myBackgroundBitmap, Bitmap myPreViewBitmap, int myCurrentFontColor, boolean needToRgb565) {

        //需要生成的数据
        List<CustomWatchFaceDataBean> watchFaceDataBeans = new ArrayList<>();

        SPUtil.getInstance().getResolutionWidth();
        SPUtil.getInstance().getResolutionHeight();

        Bitmap scaleBackground = myBackgroundBitmap;
        if(scaleBackground == null){
            if(getPreviewScaleInfo() == null){
                return watchFaceDataBeans;
            }
            scaleBackground = getPreviewScaleInfo().getDefaultBg();
        }

        Bitmap scalePreview = myPreViewBitmap;
        if(scalePreview == null){
            if(getPreviewScaleInfo() == null){
                return watchFaceDataBeans;
            }
            scalePreview =  getPreviewScaleInfo().getDefaultPreview();
        }

        File[] dialList = getDialFolderFiles(folderDial); // 获取path中的文件

        if(dialList == null){
            Rgb.LogD("请检查图片路径是否正确1 dialList ="+ Arrays.toString(dialList)+",path ="+folderDial);
            return watchFaceDataBeans;
        }

        for (File dir : dialList) {
            byte[] bytes = new byte[0];

            CustomWatchFaceDataBean watchFaceDataBean = new CustomWatchFaceDataBean();
            CustomWatchFacePicType picType = ConfigType.getPicType(dir.getName());
            int type = picType.getType();

            if(type != -1){
                int whichssPic = picType.getWhichPic();
                watchFaceDataBean.setType(type);

                int width = 0,height = 0,x = 0,y = 0;
                //从config_文件名中解析图片宽高和坐标
                File[] listConfig = sortListFiles(dir.listFiles()); // 获取该类型目录中的文件

                for(int position = 0 ; position<listConfig.length ; position++ ){
                    String tempName = listConfig[position].getName();
                    if(tempName.startsWith("config_")){
                        String tempConfig = tempName.replaceAll("config_", "");
                        tempConfig = tempConfig.replaceAll(".txt", "");
                        if(tempConfig.contains("_")){
                            String[] tempSettingConfig = tempConfig.split("_");
                            String widthHeight = tempSettingConfig[0];
                            if(widthHeight.contains("x")){
                                String[] widthHeightArr = widthHeight.split("x");
                                String m = widthHeightArr[0];
                                String n = widthHeightArr[1];
                                width = Integer.parseInt(m);
                                height = Integer.parseInt(n);
                            }
                            String xy = tempSettingConfig[1];
                            if(xy.contains("x")){
                                String[] xyArr = xy.split("x");
                                String m = xyArr[0];
                                String n = xyArr[1];
                                x = Integer.parseInt(m);
                                y = Integer.parseInt(n);
                            }
                            watchFaceDataBean.setPicWidth(width);
                            watchFaceDataBean.setPicHeight(height);
                            watchFaceDataBean.setX(x);
                            watchFaceDataBean.setY(y);
                        }

                    }
                }

                //获取这一组图片资源
                int tempPicCnt = 0;
                for(int position = 0 ; position < listConfig.length; position++ ){
                    String tempName = listConfig[position].getName();
                    if((tempName.endsWith("png") || tempName.endsWith("PNG")|| tempName.endsWith("bmp") || tempName.endsWith("BMP")|| tempName.endsWith("jpg") || tempName.endsWith("JPG")) && !tempName.equalsIgnoreCase("preview_bg.png")){
                        tempPicCnt++;

                        byte[] finalResourceBytes = new byte[0];

                        Bitmap finalResourceBitmap;
                        //单独处理背景图
                        if(type == 17){
                            // The background is written out and converted using the record's width
                            // and height taken from the config_ name; without conversion only the
                            // bitmap is kept.
                            if(needToRgb565){
                                String pngFilePath = doPngFilePath(listConfig[position]);
                                String binFilePath = doOutputPath(pngFilePath);

                                finalResourceBytes = Rgb.getInstance().convertBitmapToByteConvert(scaleBackground,pngFilePath,binFilePath,watchFaceDataBean.getPicWidth(),watchFaceDataBean.getPicHeight());
                            }
                            finalResourceBitmap = scaleBackground;
                        }else if(type == 10){//专门用来处理预览图合成大表盘
                            finalResourceBitmap = Rgb.getInstance().compositePreviewBitmap(scalePreview);
                            if(needToRgb565){
                                //专门处理存在背景图+预览图合成的情况
                                String pngFilePath = doPngFilePath(listConfig[position]);
                                String binFilePath = doOutputPath(pngFilePath);
                                finalResourceBytes = Rgb.getInstance().convertBitmapToByteConvert(finalResourceBitmap,pngFilePath,binFilePath,watchFaceDataBean.getPicWidth(),watchFaceDataBean.getPicHeight());
                            }
                        }else {
                            finalResourceBitmap = null;
                            try {
                                //先将样式的png图片改为对应颜色
                                byte[] pngBytes = ImageProcessUtils.fileToBytes(listConfig[position].getAbsolutePath());
                                byte[] newPngBytes = ImageProcessUtils.changePngColor(pngBytes, myCurrentFontColor);
                                //重新保存成png
                                String savePngPath = doPngFilePath(listConfig[position]);
                                ImageProcessUtils.saveByteToPng(newPngBytes,savePngPath);

                                finalResourceBitmap = ImageProcessUtils.byteToBitmap(newPngBytes);
                                if(needToRgb565){
                                    String binFilePath = doOutputPath(savePngPath);
                                    finalResourceBytes = Rgb.getInstance().convertFileToByteConvert(savePngPath, binFilePath,watchFaceDataBean.getPicWidth(),watchFaceDataBean.getPicHeight());
                                }
                            }catch (Exception e){
                                // A failed recolour leaves this frame's bytes empty and its bitmap
                                // null, and the frame is not counted in tempPicCnt.
                                tempPicCnt--;
                                Rgb.LogD("Exception = "+e);
                            }
                        }

                        //这里通过判断哪一张图片作为指定预览图
                        if(whichssPic == position){
                            watchFaceDataBean.setBitmaps(finalResourceBitmap);
                        }

                        //将表盘的所有数据进行拼接
                        bytes = ByteDataUtil.getInstance().copyTwoArrays(bytes,finalResourceBytes);
                    }
                }

                watchFaceDataBean.setAnimationCnt(tempPicCnt);

                watchFaceDataBean.setPicData(bytes);
                watchFaceDataBean.setPicDataLen(bytes.length);

                //需要生成的数据
                watchFaceDataBeans.add(watchFaceDataBean);
            }

        }
        Collections.sort(watchFaceDataBeans);

        //清空这个目录
        clearFolder(new File(mJlPath));
        return watchFaceDataBeans;
    }

    /**
     * Asset counterpart of defaultSDPathPicToBeansJL: it lists folderDial directly, reads frames
     * by asset path and maps those paths into mJlPath for the temporary files.
     */
    private List<CustomWatchFaceDataBean> defaultAssetPicToBeansJL(Bitmap myBackgroundBitmap, Bitmap myPreViewBitmap, int myCurrentFontColor, boolean needToRgb565) throws IOException {
        //需要生成的数据
        List<CustomWatchFaceDataBean> watchFaceDataBeans = new ArrayList<>();

        Bitmap scaleBackground = myBackgroundBitmap;
        if(scaleBackground == null){
            scaleBackground = getPreviewScaleInfo().getDefaultBg();
        }

        Bitmap scalePreview = myPreViewBitmap;
        if(scalePreview == null){
            scalePreview =  getPreviewScaleInfo().getDefaultPreview();
        }

        String folderPath = folderDial;
        AssetManager assetManager = getAssetManager();
        String[] dialList = assetManager.list(folderPath);
        if(dialList == null){
            Rgb.LogD("请检查图片路径是否正确1 dialList ="+ Arrays.toString(dialList)+",path ="+folderDial);
            return watchFaceDataBeans;
        }

        for (String tempName : dialList) {
            byte[] bytes = new byte[0];
            CustomWatchFaceDataBean watchFaceDataBean = new CustomWatchFaceDataBean();
            CustomWatchFacePicType picType = ConfigType.getPicType(tempName);
            int type = picType.getType();
            if(type != -1){
                int whichssPic = picType.getWhichPic();
                watchFaceDataBean.setType(type);

                int width = 0,height = 0,x = 0,y = 0;
                //从config_文件名中解析图片宽高和坐标
                String deviceFolderPath = folderPath+"/"+tempName;
                String[] listConfig = sortListString(assetManager.list(deviceFolderPath)); // 获取该类型目录中的文件

                for(int position = 0 ; position<listConfig.length ; position++ ){
                    String tempConfig = listConfig[position];
                    if(tempConfig.startsWith("config_")){
                        tempConfig = tempConfig.replaceAll("config_", "");
                        tempConfig = tempConfig.replaceAll(".txt", "");
                        if(tempConfig.contains("_")){
                            String[] tempSettingConfig = tempConfig.split("_");
                            String widthHeight = tempSettingConfig[0];
                            if(widthHeight.contains("x")){
                                String[] widthHeightArr = widthHeight.split("x");
                                String m = widthHeightArr[0];
                                String n = widthHeightArr[1];
                                width = Integer.parseInt(m);
                                height = Integer.parseInt(n);
                            }
                            String xy = tempSettingConfig[1];
                            if(xy.contains("x")){
                                String[] xyArr = xy.split("x");
                                String m = xyArr[0];
                                String n = xyArr[1];
                                x = Integer.parseInt(m);
                                y = Integer.parseInt(n);
                            }
                            watchFaceDataBean.setPicWidth(width);
                            watchFaceDataBean.setPicHeight(height);
                            watchFaceDataBean.setX(x);
                            watchFaceDataBean.setY(y);
                        }

                    }
                }

                //获取这一组图片资源
                int tempPicCnt = 0;
                for(int position = 0 ; position<listConfig.length ; position++ ){
                    String myName = listConfig[position];
                    // Built before the extension test because it is both the source to read and
                    // the key for doPngFilePath.
                    String resourceAssetPath = folderPath+"/"+tempName+"/"+listConfig[position];
                    if((myName.endsWith("png") || myName.endsWith("PNG")|| myName.endsWith("bmp") || myName.endsWith("BMP")|| myName.endsWith("jpg") || myName.endsWith("JPG")) && !myName.equalsIgnoreCase("preview_bg.png")){
                        tempPicCnt++;

                        byte[] finalResourceBytes = new byte[0];


                        Bitmap finalResourceBitmap;
                        //单独处理背景图
                        if(type == 17){
                            if(needToRgb565){
                                String pngFilePath = doPngFilePath(resourceAssetPath);
                                String binFilePath = doOutputPath(pngFilePath);

                                finalResourceBytes = Rgb.getInstance().convertBitmapToByteConvert(scaleBackground,pngFilePath,binFilePath,watchFaceDataBean.getPicWidth(),watchFaceDataBean.getPicHeight());
                            }
                            finalResourceBitmap = scaleBackground;
                        }else if(type == 10){//专门用来处理预览图合成大表盘
                            finalResourceBitmap = Rgb.getInstance().compositePreviewBitmap(scalePreview);
                            if(needToRgb565){
                                //专门处理存在背景图+预览图合成的情况
                                String pngFilePath = doPngFilePath(resourceAssetPath);
                                String binFilePath = doOutputPath(pngFilePath);

                                finalResourceBytes = Rgb.getInstance().convertBitmapToByteConvert(finalResourceBitmap,pngFilePath,binFilePath,watchFaceDataBean.getPicWidth(),watchFaceDataBean.getPicHeight());
                            }
                        }else {
                            finalResourceBitmap = null;
                            try {
                                //先将样式的png图片改为对应颜色
                                byte[] pngBytes = ImageProcessUtils.assetFileToBytes(resourceAssetPath);
                                byte[] newPngBytes = ImageProcessUtils.changePngColor(pngBytes, myCurrentFontColor);
                                //重新保存成png
                                String savePngPath = doPngFilePath(resourceAssetPath);
                                ImageProcessUtils.saveByteToPng(newPngBytes,savePngPath);

                                finalResourceBitmap = ImageProcessUtils.byteToBitmap(newPngBytes);

                                if(needToRgb565){
                                    String binFilePath = doOutputPath(savePngPath);
                                    finalResourceBytes = Rgb.getInstance().convertFileToByteConvert(savePngPath, binFilePath, watchFaceDataBean.getPicWidth(), watchFaceDataBean.getPicHeight());
                                }
                            }catch (Exception e){
                                // As in the file-system builder, a failed frame is not counted and
                                // adds no bytes, but it still holds its position index for the
                                // preview choice.
                                tempPicCnt--;
                                Rgb.LogD("Asset Exception = "+e);
                            }
                        }

                        //这里通过判断哪一张图片作为指定预览图
                        if(whichssPic == position){
                            watchFaceDataBean.setBitmaps(finalResourceBitmap);
                        }

                        //将表盘的所有数据进行拼接
                        bytes = ByteDataUtil.getInstance().copyTwoArrays(bytes,finalResourceBytes);
                    }
                }

                watchFaceDataBean.setAnimationCnt(tempPicCnt);

                watchFaceDataBean.setPicData(bytes);
                watchFaceDataBean.setPicDataLen(bytes.length);

                //需要生成的数据
                watchFaceDataBeans.add(watchFaceDataBean);
            }

        }
        Collections.sort(watchFaceDataBeans);

        //清空这个目录
        clearFolder(new File(mJlPath));

        return watchFaceDataBeans;
    }

    /**
     * 打包JL表盘数据：
     * 24字节文件头（0xFE 0xFF 0xFF 0xFF、数据长度、CRC32、分辨率宽高、屏幕形状、是否有背景、0xFF、屏幕兼容等级、4字节0xFF），
     * 然后是每个类型24字节的结构体列表（类型、图片宽、图片偏移、图片高、X、Y、动画帧间隔、动画帧数），
     * 再是24字节的预留区，最后是图片数据。相同的图片数据只保存一份，重复的类型指向同一个偏移。
     */
    private byte[] watchFaceBeansToDataJL(List<CustomWatchFaceDataBean> beans) {
        List<CustomWatchFaceDataBean> startConvertWatchFaceDataBeans = new ArrayList<>();

        //开始相同的数据进行优化，打包相同的图片
        startConvertWatchFaceDataBeans.addAll(beans);

        Map<Integer, Integer> duplicateMap = new HashMap<>();//key需要删除的类型，value 目标类型

        //1、对比所有图片，挑选相同的图片
        for (int i = 0; i < startConvertWatchFaceDataBeans.size() - 1; i++) {
            for (int j = startConvertWatchFaceDataBeans.size() - 1; j > i; j--) {
                //从最后一个元素
                CustomWatchFaceDataBean tempType1 = startConvertWatchFaceDataBeans.get(i);
                //比较所有图片
                if (Arrays.equals(startConvertWatchFaceDataBeans.get(j).getPicData(), tempType1.getPicData())) {
                    duplicateMap.put(startConvertWatchFaceDataBeans.get(j).getType(), startConvertWatchFaceDataBeans.get(i).getType());
                    startConvertWatchFaceDataBeans.remove(j);
                }
            }
        }

        Rgb.LogD("duplicateMap =" + new Gson().toJson(duplicateMap));

        //图片数据起始地址：结构体列表之外再加两个24字节
        int startAddress = (beans.size() + 2) * 24;
        for (int i = 0; i < beans.size(); i++) {
            CustomWatchFaceDataBean tempData = beans.get(i);
            int type = tempData.getType();
            if (i == 0) {
                tempData.setPicStartAddress(startAddress);
                startAddress = startAddress + tempData.getPicDataLen();
            } else {
                if (duplicateMap.containsKey(type)) {
                    int targetType = duplicateMap.get(type);

                    Rgb.LogD("重复的 type =" + type + ",targetType =" + targetType);
                    for (int j = 0; j < beans.size(); j++) {
                        CustomWatchFaceDataBean tempData2 = beans.get(j);
                        if (targetType == tempData2.getType()) {
                            tempData.setPicStartAddress(tempData2.getPicStartAddress());
                            tempData.setPicData(new byte[0]);
                            tempData.setPicDataLen(0);
                        }
                    }
                } else {
                    tempData.setPicStartAddress(startAddress);
                    startAddress = startAddress + tempData.getPicDataLen();
                }
            }

        }

        //内容
        byte[] contentBytes = new byte[24];
        //文件头
        byte[] headerBytes = new byte[0];

        for (CustomWatchFaceDataBean beanItem : beans) {
            Rgb.LogD("JL beans 3:" + beanItem.toString());

            //每个结构体24字节,初始化时全部置为0
            byte[] byteValue = new byte[24];

            byteValue[0] = (byte) (beanItem.getType() & 0xff);//表盘类型 2字节
            byteValue[1] = (byte) (beanItem.getType() >> 8 & 0xff);

            byteValue[2] = (byte) (beanItem.getPicWidth() & 0xff);//图片宽 2字节
            byteValue[3] = (byte) (beanItem.getPicWidth() >> 8 & 0xff);

            //图片偏移的位置 4字节
            byteValue[4] = (byte) (beanItem.getPicStartAddress() & 0xff);
            byteValue[5] = (byte) (beanItem.getPicStartAddress() >> 8 & 0xff);
            byteValue[6] = (byte) (beanItem.getPicStartAddress() >> 16 & 0xff);
            byteValue[7] = (byte) (beanItem.getPicStartAddress() >> 24 & 0xff);

            byteValue[8] = (byte) (beanItem.getPicHeight() & 0xff);//图片高 2字节
            byteValue[9] = (byte) (beanItem.getPicHeight() >> 8 & 0xff);

            byteValue[10] = (byte) (beanItem.getX() & 0xff); //图x 2字节
            byteValue[11] = (byte) (beanItem.getX() >> 8 & 0xff);

            byteValue[12] = (byte) (beanItem.getY() & 0xff); //图y 2字节
            byteValue[13] = (byte) (beanItem.getY() >> 8 & 0xff);

            byteValue[14] = (byte) (beanItem.getAnimationTime() & 0xff);//动画帧之间的时间间隔 2字节
            byteValue[15] = (byte) (beanItem.getAnimationTime() >> 8 & 0xff);

            byteValue[16] = (byte) (beanItem.getAnimationCnt() & 0xff); //动画图片的帧数

            headerBytes = ByteDataUtil.getInstance().copyTwoArrays(headerBytes, byteValue);
            contentBytes = ByteDataUtil.getInstance().copyTwoArrays(contentBytes, beanItem.getPicData());
        }

        //按照固件的规则,需要将所有图片进行拼接在一起,只需要清楚每个图片对应的图片开始地址就可以
        byte[] headBytes = ByteDataUtil.getInstance().copyTwoArrays(headerBytes, contentBytes);

        //crc32
        int crc32 = Rgb.getInstance().uteDataCrc32(0, headBytes);

        byte[] rgbHeadBytes = new byte[24];
        for (int i = 0; i < 4; i++) {
            if(i == 0){
                rgbHeadBytes[i] = (byte) 0xFE;
            }else{
                rgbHeadBytes[i] = (byte) 0xFF;
            }
        }
        //ATOP 文件长度
        rgbHeadBytes[4] = (byte) (headBytes.length & 0xff);
        rgbHeadBytes[5] = (byte) (headBytes.length >> 8 & 0xff);
        rgbHeadBytes[6] = (byte) (headBytes.length >> 16 & 0xff);
        rgbHeadBytes[7] = (byte) (headBytes.length >> 24 & 0xff);

        //ATOP 长度之后是 crc32校验值
        rgbHeadBytes[8] = (byte) (crc32 & 0xff);
        rgbHeadBytes[9] = (byte) (crc32 >> 8 & 0xff);
        rgbHeadBytes[10] = (byte) (crc32 >> 16 & 0xff);
        rgbHeadBytes[11] = (byte) (crc32 >> 24 & 0xff);

        //宽高 圆形为宽高一样的
        int resolutionWidth = SPUtil.getInstance().getResolutionWidth();// width
        int resolutionHeight = SPUtil.getInstance().getResolutionHeight();// height
        rgbHeadBytes[12] = (byte) (resolutionWidth & 0xff);
        rgbHeadBytes[13] = (byte) (resolutionWidth >> 8 & 0xff);
        rgbHeadBytes[14] = (byte) (resolutionHeight & 0xff);
        rgbHeadBytes[15] = (byte) (resolutionHeight >> 8 & 0xff);

        //屏幕形状 0=矩形，1=圆形
        rgbHeadBytes[16] = (byte) screenType;

        //是否有背景图 1=有背景图，0=没背景图
        rgbHeadBytes[17] = (byte) (hasBg & 0xff);

        //0xff
        rgbHeadBytes[18] = (byte) 0xff;

        //表盘屏幕兼容等级
        rgbHeadBytes[19] = (byte) SPUtil.getInstance().getDialScreenCompatibleLevel();

        //保留
        for (int i = 20; i < rgbHeadBytes.length; i++) {
            rgbHeadBytes[i] = (byte) 255;
        }

        //文件头 + 结构体列表 + 图片数据
        byte[] combinedArray = ByteDataUtil.getInstance().copyTwoArrays(rgbHeadBytes, headBytes);
        return combinedArray;

    }

    /**
     * Maps a frame file to its temporary copy under mJlPath by way of its absolute path.
     */
    private String doPngFilePath(File assetPngPath) {
        return doPngFilePath(assetPngPath.getAbsolutePath());
    }
    /**
     * Keeps the path from its last "DialCustom" onward and appends it to mJlPath, so the temporary
     * copy mirrors the source layout: "DialCustom/dial_1/time/1.png" becomes mJlPath +
     * "DialCustom/dial_1/time/1.png". Without that marker the whole path is appended.
     */
    private String doPngFilePath(String assetPngPath) {
        int start = assetPngPath.lastIndexOf("DialCustom");
        String substring;
        if (start!=-1){
            substring = assetPngPath.substring(start);
        }else{
            substring = assetPngPath;
        }
        String type = mJlPath +substring ;
        return type;
    }

    //后缀改成bin
    private String doOutputPath(String assetPngPath) {
        // Replaces every ".png", in any letter case, with "bin.bin", so ".../1.png" becomes
        // ".../1bin.bin"; a path without ".png" comes back unchanged.
        String type = assetPngPath.replaceAll("(?i)\\.png", "bin.bin");
        return type ;
    }

    /**
     * Deletes all contents recursively, emptying each subfolder before deleting it, but keeps the
     * folder passed in; it does nothing for a missing path or a plain file.
     */
    private void clearFolder(File file) {
        if (file.exists() && file.isDirectory()){
            File[] files = file.listFiles();
            if (files == null) {
                return;
            }
            for (File file1:files) {
                if (file1.isDirectory()){
                    clearFolder(file1);
                }
                file1.delete();
            }
        }
        
    }
}
