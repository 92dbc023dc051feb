/*
 * Single-method callback; the implementer receives a sequence number with each flush request.
 */
package unnamed;

/**
 * 缓存里还有待上报的事件时，安排一次上报
 */
public interface FlushListener {

    void scheduleFlush(int sequence);
}
