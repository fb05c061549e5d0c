/*
 * Serves feed queries from the web page by driving the FeedManager singleton and flattening its
 * model objects into maps for JavaScript. Both operations first sync the tag list. getContentList
 * then finds one tag in the synced state and chains a second asynchronous pull for that tag's
 * content, while getTagList returns the synced tags directly. Failures reported by FeedManager are
 * logged through BusinessErrorLogger, and every error here goes back with code -1, using a fixed
 * message when the manager gives no text.
 */
package com.pellanex.sdk.jsbridge.handler;

import android.text.TextUtils;

import com.pellanex.sdk.business.BusinessErrorLogger;
import com.pellanex.sdk.core.feed.FeedManager;
import com.pellanex.sdk.core.feed.model.Content;
import com.pellanex.sdk.core.feed.model.ContentWithTag;
import com.pellanex.sdk.core.feed.model.LocalFeedState;
import com.pellanex.sdk.core.feed.model.TextTagState;
import com.pellanex.sdk.jsbridge.IJsBridgeHandler;
import com.pellanex.sdk.jsbridge.JsBridgeCallback;
import com.pellanex.sdk.jsbridge.model.BridgeMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Feed Bridge Handler
 * 处理 feed 模块的 JSBridge 方法调用
 *
 * 支持的方法：
 * - feed.getContentList: 根据 type 和 tagId 拉取该 tag 下的一批内容
 * - feed.getTagList: 查询指定类型下的所有 tag 数据
 *
 * @see FeedManager
 */
public class FeedBridgeHandler implements IJsBridgeHandler {

    /**
     * Log tag passed to BusinessErrorLogger when a FeedManager call fails.
     */
    private static final String TAG = "FeedBridgeHandler";

    /**
     * Batch size used when count is absent or is not a number.
     */
    private static final int DEFAULT_COUNT = 10;

    /**
     * Any name with the feed. prefix is accepted, so names other than the two handled ones still
     * reach handle and get the unsupported-method error.
     */
    @Override
    public boolean accept(String method) {
        // 支持所有 feed. 开头的方法
        return method != null && method.startsWith("feed.");
    }

    @Override
    public void handle(BridgeMessage message, JsBridgeCallback callback) {
        String method = message.getMethod();
        // Guards the switch below, which would throw NullPointerException on a null string.
        if (method == null) {
            callback.onError(-1, "method is null");
            return;
        }

        switch (method) {
            case "feed.getContentList":
                handleGetContentList(message, callback);
                break;

            case "feed.getTagList":
                handleGetTagList(message, callback);
                break;

            default:
                callback.onError(-1, "unsupported method: " + method);
                break;
        }
    }

    /**
     * 处理拉取内容列表
     * Method: feed.getContentList
     *
     * 先同步标签，再根据 type 和 tagId 通过 FeedManager 拉取指定 tag 的内容列表
     *
     * 参数 params（对象）：
     * - type: string, joke | news（可选，默认 news）
     * - tagId: string, 必填，标签 ID
     * - count: int, 可选，拉取数量（默认 10）
     *
     * 成功返回 data: { type, tagId, list, total }
     */
    private void handleGetContentList(BridgeMessage message, JsBridgeCallback callback) {
        if (!(message.getParams() instanceof Map)) {
            callback.onError(-1, "params must be object");
            return;
        }
        Map<?, ?> params = (Map<?, ?>) message.getParams();
        Object typeObj = params.get("type");
        // A non-string or empty type falls back to news; any other string, including an unknown
        // one such as "video", is kept and later reads the news tags, because only "joke" is
        // matched.
        String type = (typeObj instanceof String && !((String) typeObj).isEmpty()) ? (String) typeObj : "news";
        // A non-string tagId, such as a number, becomes "" and is rejected below rather than
        // stringified.
        String tagId = params.get("tagId") instanceof String ? (String) params.get("tagId") : "";
        Object countObj = params.get("count");
        // intValue truncates, so a count of 2.9 becomes 2 and 0.5 becomes 0, which the check below
        // rejects.
        int count = countObj instanceof Number ? ((Number) countObj).intValue() : DEFAULT_COUNT;

        if (TextUtils.isEmpty(tagId)) {
            callback.onError(-1, "tagId 不能为空");
            return;
        }
        if (count <= 0) {
            callback.onError(-1, "count 必须大于 0");
            return;
        }
        // The sync runs before every content pull, so the tag lookup works on the state this sync
        // returns; type, tagId and count are read inside the callbacks, which requires them to be
        // effectively final.
        FeedManager.getInstance().syncTagList(new FeedManager.TagSyncCallback() {
            @Override
            public void onFailure(String error) {
                BusinessErrorLogger.log("syncTagList failed: ", error, TAG);
                callback.onError(-1, error != null ? error : "标签同步失败");
            }

            @Override
            public void onSuccess(LocalFeedState localFeedState) {
                if (localFeedState == null) {
                    callback.onError(-1, "本地状态为空");
                    return;
                }

                List<TextTagState> textTagList;
                if ("joke".equals(type)) {
                    textTagList = localFeedState.getJokeTagStates();
                } else {
                    textTagList = localFeedState.getNewsTagStates();
                }
                if (textTagList == null || textTagList.isEmpty()) {
                    callback.onError(-1, "无可用标签");
                    return;
                }
                TextTagState targetTagState = null;
                for (TextTagState state : textTagList) {
                    // Matching is by exact tagId, and the first equal entry wins if the list holds
                    // duplicates.
                    if (tagId.equals(state.getTag().getTagId())) {
                        targetTagState = state;
                        break;
                    }
                }
                if (targetTagState == null) {
                    callback.onError(-1, "未找到标签: " + tagId);
                    return;
                }
                // Reached only after the tag was found; type is passed as given, so an unknown
                // type string reaches FeedManager unchanged even though the news tags were
                // searched.
                FeedManager.getInstance().pullTextTagContent(type, targetTagState, count, new FeedManager.ContentListCallback() {
                    @Override
                    public void onFailure(String error) {
                        BusinessErrorLogger.log("pullTextTagContent failed: ", error, TAG);
                        callback.onError(-1, error != null ? error : "拉取内容失败");
                    }

                    @Override
                    public void onSuccess(List<ContentWithTag> contentList) {
                        List<Map<String, Object>> dataList = new ArrayList<>();
                        if (contentList != null) {
                            for (ContentWithTag item : contentList) {
                                Content content = item.getContent();
                                // Entries without content are dropped, so for example 10 pulled
                                // items with one null content produce a list of 9.
                                if (content == null) {
                                    continue;
                                }
                                Map<String, Object> contentMap = new HashMap<>();
                                contentMap.put("id", content.getId());
                                contentMap.put("title", content.getTitle());
                                contentMap.put("content", content.getContent());
                                contentMap.put("from", content.getFrom());
                                contentMap.put("audioUrl", content.getAudioUrl());
                                contentMap.put("date", content.getDate());
                                contentMap.put("tagId", item.getTagId());
                                contentMap.put("tagName", item.getTagName());
                                dataList.add(contentMap);
                            }
                        }

                        Map<String, Object> resultData = new HashMap<>();
                        resultData.put("type", type);
                        resultData.put("tagId", tagId);
                        resultData.put("list", dataList);
                        // total is the size of the emitted list, not the requested count, so a
                        // pull that returns fewer items than count still succeeds.
                        resultData.put("total", dataList.size());

                        callback.onSuccess(resultData);
                    }
                });
            }
        });
    }

    /**
     * 处理拉取标签列表
     * Method: feed.getTagList
     *
     * 通过 FeedManager 同步标签，再根据 type 从 LocalFeedState 取出指定类型标签，
     * 封装为 list；data 中附带 type。
     *
     * 参数 params: type（joke=jokeTagStates，其他=newsTagStates，默认 news）
     *
     * 成功返回 data: { type, list }
     */
    private void handleGetTagList(BridgeMessage message, JsBridgeCallback callback) {
        // 从参数中获取 type，默认为 news
        String type = "news";
        // Unlike getContentList, params here are optional: missing or non-map params yield the
        // news tags instead of an error.
        if (message.getParams() instanceof Map) {
            Object typeObj = ((Map<?, ?>) message.getParams()).get("type");
            if (typeObj instanceof String && !((String) typeObj).isEmpty()) {
                type = (String) typeObj;
            }
        }

        final String finalType = type;
        FeedManager.getInstance().syncTagList(new FeedManager.TagSyncCallback() {
            @Override
            public void onFailure(String error) {
                BusinessErrorLogger.log("syncTagList failed: ", error, TAG);
                callback.onError(-1, error != null ? error : "标签同步失败");
            }

            @Override
            public void onSuccess(LocalFeedState localFeedState) {
                if (localFeedState == null) {
                    callback.onError(-1, "本地状态为空");
                    return;
                }

                // 从 LocalFeedState 中取出指定 type 的 textTagList
                List<TextTagState> textTagList;
                if ("joke".equals(finalType)) {
                    // joke：jokeTagStates
                    textTagList = localFeedState.getJokeTagStates();
                } else {
                    // 其他：newsTagStates
                    textTagList = localFeedState.getNewsTagStates();
                }

                // 封装为响应 list，转换为 Map 列表
                List<Map<String, Object>> dataList = new ArrayList<>();
                // A null or empty tag list yields an empty list with success, rather than the "no
                // tags" error that getContentList returns.
                if (textTagList != null) {
                    for (TextTagState textTagState : textTagList) {
                        Map<String, Object> tagMap = new HashMap<>();
                        // Each entry exposes the tag's id, name and date plus the total and read
                        // counts held in its state.
                        tagMap.put("tagId", textTagState.getTag().getTagId());
                        tagMap.put("tagName", textTagState.getTag().getTagName());
                        tagMap.put("totalCount", textTagState.getTotalCount());
                        tagMap.put("readCount", textTagState.getReadCount());
                        tagMap.put("date", textTagState.getTag().getDate());
                        dataList.add(tagMap);
                    }
                }

                Map<String, Object> result = new HashMap<>();
                result.put("type", finalType);
                result.put("list", dataList);
                callback.onSuccess(result);
            }
        });
    }
}
