package com.pellanex.sdk.api;

import com.pellanex.sdk.business.SpeechProcessingManager;
import com.pellanex.sdk.core.device.bt.BluetoothDeviceBean;
import com.pellanex.sdk.req.VcData;

import java.util.List;

/**
 * 核心引擎入口接口
 * 说明：初始化与鉴权、各子能力的访问、生命周期管理
 */
public interface IStarBurstClientApi {
    /**
     * 建立连接与鉴权
     * @param appKey 应用key
     * @param appSecret 应用secret
     * @param openId 设备id
     */
    default void connect(String appKey, String appSecret, String openId, IAuthStorage authStorage) {
        // Forwards with an empty authorization string. Unless an implementation overrides these
        // defaults, both storage-taking overloads end in the four-argument connect.
        connect(appKey, appSecret, openId, "", authStorage);
    }

    /**
     * 建立连接与鉴权
     * @param appKey 应用key
     * @param appSecret 应用secret
     * @param openId 设备id
     * @param authorization 鉴权码
     */
    default void connect(String appKey, String appSecret, String openId, String authorization, IAuthStorage authStorage) {
        // By default authStorage is not passed on, because the four-argument connect has no
        // storage parameter. An implementation must override this overload for writeAuth and
        // readAuth to be used.
        connect(appKey, appSecret, openId, authorization);
    }

    /**
     * 建立连接与鉴权
     * @param appKey 应用key
     * @param appSecret 应用secret
     * @param openId 设备id
     * @param authorization 鉴权码
     */
    void connect(String appKey, String appSecret, String openId, String authorization);

    /**
     * 断开连接，回收连接与耳机资源
     * @param deviceBeans 耳机设备信息
     */
    void disconnect(BluetoothDeviceBean deviceBeans);

    /**
     * 获取连接耳机名称
     * @return 耳机设备名称
     */
    String getDeviceName();

    /**
     * 当前是否已鉴权
     */
    boolean hasAuthentication();

    /**
     * 获取鉴权信息
     * @param callback 结果后回调
     */
    void getAuthInfo(IAuthInfoCallback callback);

    /**
     * 刷新鉴权信息
     * @param callback 结果后回调
     */
    void refreshAuthInfo(IAuthInfoCallback callback);

    /**
     * 连接状态监听
     * @param callback 连接成功、失败回调
     */
    void setConnectionCallback(IConnectionCallback callback);

    /**
     * VadConfig fields are boxed and start as null. Only the fields set through its setters or
     * assigned directly carry a value.
     */
    void setVadConfig(VadConfig vadConfig);

    /**
     * @return 语音子能力
     */
    SpeechProcessingManager getSpeechProcessingManager();

    /**
     * @return IoT相关能力
     */
    IDeviceManagerApi getDeviceManager();

    /**
     * @return chat 对话能力
     */
    IVoiceChatManager getVoiceChatManager();

    /**
     * @return 文生图能力
     */
    ITextToImageManager getTextToImageManager();

    /**
     * @return 文件上传、下载、状态能力
     */
    IFileProcessingManager getFileProcessingManager();

    /**
     * @return 播客能力
     */
    IPodcastManager getPodcastManager();

    /**
     * @return 声音克隆能力
     */
    IVoiceCloneManager getVoiceCloneManager();

    /**
     * @return GUI 控制能力
     */
    IGuiControlManager getGuiControlManager();

    /**
     * @return 图像问答能力
     */
    IQuestionSolveManager getQuestionSolveManager();

    /**
     * 获取对话的缓存记录
     * @return 对话缓存记录
     */
    List<VcData> getChatCache();

    /**
     * 查询公共音色列表
     * @param callback 回调
     */
    void getVcSpeakerList(ISpeakerListCallback callback);

    /**
     * 生成图片
     * @param text 提示词
     * @param width 宽
     * @param height 高
     * @param batchSize 每次生成几张
     * @param callback 回调监听
     */
    void startTextToImage(String text, int width, int height, int batchSize, ITextToImageCallback callback);

    /**
     * 停止任务
     * @param taskId 任务 id
     */
    void cancelTextToImage(String taskId);

    /**
     * 通过 Task id 查询任务信息
     * @param taskId 任务 id
     * @param callback 回调监听
     */
    void queryByTaskId(String taskId, ITextToImageCallback callback);

    /**
     * 释放连接等资源
     */
    void release();

    /**
     * 释放耳机
     */
    void release(BluetoothDeviceBean devices);
}
