/*
 * Interface with no methods, so implementing it adds no callback to a class.
 */
package com.yc.pedometer.listener;

public interface getWalkColumnsStepsListener {
}
