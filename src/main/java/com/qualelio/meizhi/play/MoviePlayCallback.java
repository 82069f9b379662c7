/*
 * Empty public interface in the play package; it declares no methods.
 */
package com.qualelio.meizhi.play;

public interface MoviePlayCallback
{
}
