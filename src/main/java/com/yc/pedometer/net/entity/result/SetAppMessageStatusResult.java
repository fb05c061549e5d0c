/*
 * Adds no fields to BaseResultBean, so the reply carries only what that base declares.
 */
package com.yc.pedometer.net.entity.result;

public class SetAppMessageStatusResult extends BaseResultBean {
}
