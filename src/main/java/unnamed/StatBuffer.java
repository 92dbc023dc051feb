/*
 * Turns one batch of cached Stat events into a report stamped with the current time, using
 * StatUtils.buildReport. It hands that report to the StatSender given at construction.
 */
package unnamed;

import com.obraren.sceneadsdk.base.utils.TimeUtils;
import com.obraren.sceneadsdk.statistics.cache.repository.Stat;

import java.util.List;

/**
 * 把从缓存取出的一批事件拼成报文交给 sender
 */
final class StatBuffer {

    private final StatSender sender;

    StatBuffer(StatSender sender) {
        this.sender = sender;
    }

    void upload(List<Stat> stats) {
        sender.send(StatUtils.buildReport(stats, TimeUtils.currentTime()));
    }
}
