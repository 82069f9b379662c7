/*
 * Interface with no methods; VideoView keeps one in its callback field.
 */
package com.qualelio.meizhi.play;

public interface VideoCallback {
}
