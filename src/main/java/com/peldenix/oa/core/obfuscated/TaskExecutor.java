/*
 * Gives Executor its own type name without adding any methods.
 */
package com.peldenix.oa.core.obfuscated;

import java.util.concurrent.Executor;

public interface TaskExecutor extends Executor {
}
