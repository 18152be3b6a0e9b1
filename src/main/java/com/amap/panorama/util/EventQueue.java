package com.amap.panorama.util;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * UI 线程加入、GL 线程取出的事件队列。
 */
public class EventQueue extends ConcurrentLinkedQueue<PanoramaEvent> {
}
