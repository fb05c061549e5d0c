/*
 * Manages the list of large-model choices and the one currently selected. The list is saved
 * through SPUtil, and the selected entry is cached in the static useLargeMode. getSupLargeMode
 * returns the saved list, or on first use builds seven defaults and saves them. Two paths change
 * the selection: updateLargeModeByWeb removes entries that the server no longer lists, and
 * setLargeModeType selects an entry by the watch's 0 to 6 code. Both paths write back through
 * saveLargeMode. Helpers convert between type strings, watch codes, icons and localized names.
 */
package com.yc.pedometer.gptapi.chat;

import com.daltenix.ctc.base.LargeModel;
import com.yc.gloryfit.R;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class LargeModeUtils {

    //1，豆包
    //2，deepseek
    //3，智谱
    //4，文心一言
    //5，通义千问
    //6，讯飞星火
    //7，kimi
    public static final String large_mode_doubao = "doubao";
    /**
     * These type strings are stored in each bean and compared with the server's LargeModel.type;
     * the xinghuo entry's value is "xh".
     */
    public static final String large_mode_deepseek = "deepseek";
    public static final String large_mode_zhipu = "zhipu";
    public static final String large_mode_yiyan = "yiyan";
    public static final String large_mode_qianwen = "qianwen";
    public static final String large_mode_xinghuo = "xh";
    public static final String large_mode_kimi = "kimi";

    /**
     * The selected entry is null until getUseLargeMode, saveLargeMode or one of the update methods
     * assigns an element of a list to it.
     */
    private static LargeModeBean useLargeMode;

    /**
     * 获取使用支持的大模型列表
     */
    public static List<LargeModeBean> getSupLargeMode() {
        // Any saved list, even an empty one, is returned as it is; the defaults are rebuilt only
        // when the saved value is null.
        List<LargeModeBean> list = SPUtil.getInstance().getLargeModeList();
        if (list != null) {
            return list;
        }
        list = new ArrayList<>();
        LargeModeBean modeBean = new LargeModeBean();
        modeBean.setName(getString(R.string.large_mode_doubao));
        modeBean.setType(large_mode_doubao);
        modeBean.setIcon(R.drawable.icon_large_mode_doubao);
        list.add(modeBean);

        modeBean = new LargeModeBean();
        modeBean.setName(getString(R.string.large_mode_deepseek));
        modeBean.setType(large_mode_deepseek);
        modeBean.setIcon(R.drawable.icon_large_mode_deepseek);
        list.add(modeBean);

        modeBean = new LargeModeBean();
        modeBean.setName(getString(R.string.large_mode_zhipu));
        modeBean.setType(large_mode_zhipu);
        modeBean.setIcon(R.drawable.icon_large_mode_zhipu);
        list.add(modeBean);

        modeBean = new LargeModeBean();
        modeBean.setName(getString(R.string.large_mode_yiyan));
        modeBean.setType(large_mode_yiyan);
        modeBean.setIcon(R.drawable.icon_large_mode_yiyan);
        // This is the only default entry marked used, so with nothing saved the selection starts
        // at yiyan.
        modeBean.setUsed(true);
        list.add(modeBean);

        modeBean = new LargeModeBean();
        modeBean.setName(getString(R.string.large_mode_qianwen));
        modeBean.setType(large_mode_qianwen);
        modeBean.setIcon(R.drawable.icon_large_mode_qianwen);
        list.add(modeBean);

        modeBean = new LargeModeBean();
        modeBean.setName(getString(R.string.large_mode_xinghuo));
        modeBean.setType(large_mode_xinghuo);
        modeBean.setIcon(R.drawable.icon_large_mode_xinghuo);
        list.add(modeBean);

        modeBean = new LargeModeBean();
        modeBean.setName(getString(R.string.large_mode_kimi));
        modeBean.setType(large_mode_kimi);
        modeBean.setIcon(R.drawable.icon_large_mode_kimi);
        list.add(modeBean);

        // Saving here both persists the defaults and sets useLargeMode to the yiyan entry.
        saveLargeMode(list);
        return list;
    }

    public static void saveLargeMode(List<LargeModeBean> list) {
        // The first entry marked used becomes the cache; if no entry is marked used, useLargeMode
        // is left unchanged.
        for (LargeModeBean largeModeBean : list) {
            if (largeModeBean.isUsed()) {
                useLargeMode = largeModeBean;
                break;
            }
        }
        SPUtil.getInstance().setLargeModeList(list);
    }

    /**
     * 获取当前选中的大模型
     */
    public static LargeModeBean getUseLargeMode() {
        // Without a cache, this loads the list, takes the first entry, then prefers the first
        // entry marked used. An empty list leaves the result null.
        if (useLargeMode == null) {
            List<LargeModeBean> list = getSupLargeMode();
            if (list.size() > 0) {
                useLargeMode = list.get(0);
                for (LargeModeBean bean : list) {
                    if (bean.isUsed()) {
                        useLargeMode = bean;
                        break;
                    }
                }
            }
        }
        return useLargeMode;
    }

    /**
     * 根据后台返回的大模型列表，更新已选的大模型
     */
    public static void updateLargeModeByWeb(List<LargeModel> largeModels) {
        List<LargeModeBean> list = getSupLargeMode();
        // The loop walks backwards so that removals don't shift indexes not yet visited. Example:
        // saved doubao, deepseek, kimi with a server list of deepseek removes kimi at 2, keeps
        // deepseek at 1, removes doubao at 0.
        for (int i = list.size() - 1; i >= 0; i--) {
            LargeModeBean bean = list.get(i);
            if (!isContain(largeModels, bean.getType())) {
                list.remove(bean);
            }
        }
        // The cache is cleared first so that a model just removed can't stay selected.
        useLargeMode = null;
        for (LargeModeBean bean : list) {
            if (bean.isUsed()) {
                useLargeMode = bean;
                break;
            }
        }
        // If every entry was removed, nothing is selected and the empty list is saved; later
        // getSupLargeMode returns that empty list and won't rebuild the defaults.
        if (useLargeMode == null && list.size() > 0) {
            useLargeMode = list.get(0);
            useLargeMode.setUsed(true);
        }
        saveLargeMode(list);
    }

    private static boolean isContain(List<LargeModel> largeModels, String type) {
        boolean isContain = false;
        for (LargeModel largeModel : largeModels) {
            // type must be non-null; a server entry whose type is null simply doesn't match.
            if (type.equals(largeModel.type)) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    /**
     * 转换成AI手表固件对应的大模型参数
     */
    public static List<Integer> conventionLargeModeList(List<LargeModeBean> modelBeans) {
        // Each entry maps to its watch code in list order, so [deepseek, kimi] becomes [1, 6]. An
        // unknown type becomes 0.
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < modelBeans.size(); i++) {
            list.add(largeModeCode2BleType(modelBeans.get(i).getType()));
        }
        return list;
    }

    /**
     * 0：豆包
     * 1：deepseek
     * 2：智谱
     * 3：文心一言
     * 4：通义千问
     * 5：讯飞星火
     * 6：kimi
     */
    public static void setLargeModeType(int i) {
        // This runs up to three passes. The first marks the entry that matches the code and clears
        // all others. If nothing matched, the second re-marks the entry with the cached
        // selection's type. If that also fails, the first entry is selected.
        boolean find = false;
        List<LargeModeBean> list = getSupLargeMode();
        // Codes outside 0 to 6 map to doubao; for example, 9 selects doubao if the list still
        // holds it.
        String type = largeModeCode2WebType(i);
        for (LargeModeBean bean : list) {
            if (type.equals(bean.getType())) {
                bean.setUsed(true);
                find = true;
                useLargeMode = bean;
            } else {
                bean.setUsed(false);
            }
        }
        if (!find) {
            for (LargeModeBean bean : list) {
                // The first pass cleared every flag, so this pass restores the cached model by
                // type. If the cached type is no longer in the list, nothing matches.
                if (getUseLargeMode().getType().equals(bean.getType())) {
                    bean.setUsed(true);
                    find = true;
                    useLargeMode = bean;
                } else {
                    bean.setUsed(false);
                }
            }
        }
        // As a last resort the first entry is selected; an empty list leaves nothing selected but
        // is still saved.
        if (!find) {
            if (list.size() > 0) {
                useLargeMode = list.get(0);
                useLargeMode.setUsed(true);
            }
        }
        saveLargeMode(list);
    }

    private static String largeModeCode2WebType(int i) {
        switch (i) {
            case 0:
                return large_mode_doubao;
            case 1:
                return large_mode_deepseek;
            case 2:
                return large_mode_zhipu;
            case 3:
                return large_mode_yiyan;
            case 4:
                return large_mode_qianwen;
            case 5:
                return large_mode_xinghuo;
            case 6:
                return large_mode_kimi;
            default:
                return large_mode_doubao;
        }
    }

    /**
     * 将大模型进行转换为手表内部的状态码存储
     */
    private static int largeModeCode2BleType(String type) {
        // This is the reverse of largeModeCode2WebType. Unknown or null types give 0, the same
        // code as doubao.
        int i = 0;
        if (large_mode_doubao.equals(type)) {
            i = 0;
        } else if (large_mode_deepseek.equals(type)) {
            i = 1;
        } else if (large_mode_zhipu.equals(type)) {
            i = 2;
        } else if (large_mode_yiyan.equals(type)) {
            i = 3;
        } else if (large_mode_qianwen.equals(type)) {
            i = 4;
        } else if (large_mode_xinghuo.equals(type)) {
            i = 5;
        } else if (large_mode_kimi.equals(type)) {
            i = 6;
        }
        return i;
    }

    public static int lmIconType(String tag) {
        // An unknown or null tag falls back to the launcher icon.
        int res = R.drawable.ic_launcher;
        if (large_mode_doubao.equals(tag)) {
            res = R.drawable.icon_large_mode_doubao;
        } else if (large_mode_deepseek.equals(tag)) {
            res = R.drawable.icon_large_mode_deepseek;
        } else if (large_mode_zhipu.equals(tag)) {
            res = R.drawable.icon_large_mode_zhipu;
        } else if (large_mode_yiyan.equals(tag)) {
            res = R.drawable.icon_large_mode_yiyan;
        } else if (large_mode_qianwen.equals(tag)) {
            res = R.drawable.icon_large_mode_qianwen;
        } else if (large_mode_xinghuo.equals(tag)) {
            res = R.drawable.icon_large_mode_xinghuo;
        } else if (large_mode_kimi.equals(tag)) {
            res = R.drawable.icon_large_mode_kimi;
        }
        return res;
    }

    public static String lmNameByType(String tag) {
        // An unknown tag yields an empty string, not null.
        String name = "";
        if (large_mode_doubao.equals(tag)) {
            name = getString(R.string.large_mode_doubao);
        } else if (large_mode_deepseek.equals(tag)) {
            name = getString(R.string.large_mode_deepseek);
        } else if (large_mode_zhipu.equals(tag)) {
            name = getString(R.string.large_mode_zhipu);
        } else if (large_mode_yiyan.equals(tag)) {
            name = getString(R.string.large_mode_yiyan);
        } else if (large_mode_qianwen.equals(tag)) {
            name = getString(R.string.large_mode_qianwen);
        } else if (large_mode_xinghuo.equals(tag)) {
            name = getString(R.string.large_mode_xinghuo);
        } else if (large_mode_kimi.equals(tag)) {
            name = getString(R.string.large_mode_kimi);
        }
        return name;
    }

    private static String getString(int id) {
        return StringUtil.getInstance().getStringResources(id);
    }

}
