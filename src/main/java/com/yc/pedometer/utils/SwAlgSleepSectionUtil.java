/*
 * Groups sleep sections, taken in input order, into longer sleep periods. Next sections join the
 * current group while the gap and the total span stay within limits that depend on the time of
 * day. Times are minutes after midnight, and spans across midnight are handled by adding 1440.
 * Each finished group with at least 180 minutes of sleep is merged into one section in resultList,
 * with the gaps counted as awake time. Any shorter group goes section by section into
 * separateList.
 */
package com.yc.pedometer.utils;

import com.yc.pedometer.info.CyweeSleepSectionInfo;
import com.yc.pedometer.info.SleepInfo;

import java.util.ArrayList;
import java.util.List;

public class SwAlgSleepSectionUtil {
    private SwAlgSleepSectionUtil() {
    }

    /**
     * Checks the half-open range [startHour, endHour) in minutes; a negative time is first moved
     * forward a day, so -30 becomes 1410.
     */
    private static boolean isTimeInRange(int timeMin, int startHour, int endHour) {
        int time = timeMin;
        if (time < 0) {
            time += 24 * 60;
        }
        int startTime = startHour * 60;
        int endTime = endHour * 60;

        // Example for 22 to 8: 1410 (23:30) passes because 1410 >= 1320, and 480 (08:00) fails.
        // Equal hours take the else branch, which matches every time from 0 to 1439.
        if (startHour < endHour) {
            // 示例：08:00 到 22:00，不跨越午夜
            return !(time < startTime || time >= endTime);
        } else {
            // 示例：22:00 到 08:00，跨越午夜
            return time >= startTime || time < endTime;
        }
    }

    /**
     * Example: start 1380 (23:00) and end 420 (07:00) gives 420 - 1380 + 1440 = 480 minutes.
     */
    private static int getMergedSpanMinutes(int startTime, int endTime) {
        if (endTime >= startTime) {
            return endTime - startTime;
        }
        return endTime - startTime + 24 * 60;
    }

    /**
     * A next section that starts exactly when the previous one ends gives 0. One that starts
     * before the previous end is treated as crossing midnight and gives a gap near 1440, which
     * canMergeSleepSection rejects.
     */
    private static int getSleepInterval(int startTime, int endTime) {
        if (endTime >= startTime) {
            return endTime - startTime;
        }
        return endTime - startTime + 24 * 60;
    }

    private static boolean canMergeSleepSection(List<CyweeSleepSectionInfo> currentGroup, CyweeSleepSectionInfo nextSection) {
        // currentGroup must not be empty; the caller always seeds it with one section.
        CyweeSleepSectionInfo prevSection = currentGroup.get(currentGroup.size() - 1);
        int intervalMin = getSleepInterval(prevSection.getEndTime(), nextSection.getStartTime());
        int mergedSpanMin = getMergedSpanMinutes(currentGroup.get(0).getStartTime(), nextSection.getEndTime());
        // Hard limits first: a gap over 6 hours or a span over 20 hours never merges. The three
        // time-of-day rules are then tried in turn, and the first match allows the merge.
        if (intervalMin > 6 * 60 || mergedSpanMin > 20 * 60) {
            return false;
        }
        //(1) 前一条结束 和 后一条开始 都在 00:00 到 06:00 之间
        if (isTimeInRange(prevSection.getEndTime(), 0, 6) && isTimeInRange(nextSection.getStartTime(), 0, 6)) {
            return true;
        }

        //(2)  前一条开始 >= 22:00 || 开始 <= 08:00 且小于 < 2H
            if ((isTimeInRange(prevSection.getStartTime(),22,8))
            && (intervalMin < 2 * 60)){
                return true;
            }

        //(3)  前一条开始 >= 08:00 || 开始 <= 22:00 且小于 < 30min
        if (isTimeInRange(prevSection.getStartTime(),8,22) && intervalMin < 30) {
            return true;
        }

        return false;

    }

    /**
     * Sums getSleepTotalTime over the list; an empty list gives 0.
     */
    private static int getGroupSleepTotalTime(List<CyweeSleepSectionInfo> sleepSectionInfoList) {
        int totalSleepMinutes = 0;
        for (CyweeSleepSectionInfo info : sleepSectionInfoList) {
            totalSleepMinutes += info.getSleepTotalTime();
        }
        return totalSleepMinutes;
    }

    private static CyweeSleepSectionInfo mergeSleepGroup(List<CyweeSleepSectionInfo> group) {
        CyweeSleepSectionInfo mergedInfo = new CyweeSleepSectionInfo();
        List<SleepInfo> mergedSleepInfoList = new ArrayList<>();

        int totalSleepMin = 0;
        int totalDeepMin = 0;
        int totalLightMin = 0;
        int totalAwakeMin = 0;
        int totalAwakeCount = 0;
        int totalRemMin = 0;

        for (int i = 0; i < group.size(); i++) {
            CyweeSleepSectionInfo item = group.get(i);
            if (i == 0) {
                // Calendar and start come from the first section, and the end is overwritten on
                // each pass, so it ends as the last section's end.
                mergedInfo.setCalendar(item.getCalendar());
                mergedInfo.setStartTime(item.getStartTime());
            }
            mergedInfo.setEndTime(item.getEndTime());

            totalSleepMin += item.getSleepTotalTime();
            totalDeepMin += item.getDeepTime();
            totalLightMin += item.getLightTime();
            totalAwakeMin += item.getAwakeTime();
            totalAwakeCount += item.getAwakeCount();
            totalRemMin += item.getRemTime();

            if (item.getSleepInfoList() != null) {
                mergedSleepInfoList.addAll(item.getSleepInfoList());
            }

            if (i < group.size() - 1) {
                CyweeSleepSectionInfo next = group.get(i + 1);
                int intervalMin = getSleepInterval(item.getEndTime(), next.getStartTime());
                // Example: one section ending at 120 and the next starting at 150 add one entry of
                // 30 minutes with stage value 2. That adds 30 to both total and awake minutes, and
                // 1 to the awake count.
                if (intervalMin > 0) {
                    // 两段之间的间隔记为清醒
                    mergedSleepInfoList.add(new SleepInfo(item.getEndTime(), next.getStartTime(), intervalMin, 2));
                    totalSleepMin += intervalMin;
                    totalAwakeMin += intervalMin;
                    totalAwakeCount += 1;
                }

            }

        }

        mergedInfo.setSleepTotalTime(totalSleepMin);
        mergedInfo.setDeepTime(totalDeepMin);
        mergedInfo.setLightTime(totalLightMin);
        mergedInfo.setAwakeTime(totalAwakeMin);
        mergedInfo.setAwakeCount(totalAwakeCount);
        mergedInfo.setRemTime(totalRemMin);
        mergedInfo.setSleepInfoList(mergedSleepInfoList);
        return mergedInfo;
    }

    private static void flushSleepGroup(List<CyweeSleepSectionInfo> group,
                                        List<CyweeSleepSectionInfo> resultList,
                                        List<CyweeSleepSectionInfo> separateList) {
        if (group == null || group.isEmpty()) {
            return;
        }

        // Same 180-minute threshold as the join check in classifySwAlgSleepSection.
        if (getGroupSleepTotalTime(group) >= 3 * 60) {
            resultList.add(mergeSleepGroup(group));
        } else {
            separateList.addAll(group);
        }

    }

    public static void classifySwAlgSleepSection(List<CyweeSleepSectionInfo> sleepSectionInfoList,
                                                 List<CyweeSleepSectionInfo> resultList,
                                                 List<CyweeSleepSectionInfo> separateList) {
        if (sleepSectionInfoList == null || sleepSectionInfoList.isEmpty()) {
            return;
        }

        List<CyweeSleepSectionInfo> currentGroup = new ArrayList<>();
        currentGroup.add(sleepSectionInfoList.get(0));
        for (int i = 1; i < sleepSectionInfoList.size(); i++) {
            CyweeSleepSectionInfo current = sleepSectionInfoList.get(i);

            if (canMergeSleepSection(currentGroup, current)) {
                // A section that passes canMergeSleepSection is still not joined unless the group
                // plus the section reaches 180 minutes. For example, a 60-minute group and a
                // 90-minute next section make 150, so the group is flushed to separateList and the
                // section starts a new group.
                if ((getGroupSleepTotalTime(currentGroup) + current.getSleepTotalTime()) >= 3 * 60) {
                    currentGroup.add(current);
                } else {
                    flushSleepGroup(currentGroup, resultList, separateList);
                    currentGroup = new ArrayList<>();
                    currentGroup.add(current);
                }
            } else {
                flushSleepGroup(currentGroup, resultList, separateList);
                currentGroup = new ArrayList<>();
                currentGroup.add(current);
            }

        }

        // The last open group is flushed here, because the loop flushes only when a new group
        // begins.
        flushSleepGroup(currentGroup, resultList, separateList);
    }


}
