/*
 * Empty class with no fields or methods, so an instance carries only its type.
 */
package com.yc.pedometer.bean.eventbus;

public class EventBusTranslate {
}
