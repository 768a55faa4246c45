/*
 * Concrete LifeCycleListener that keeps every inherited no-op hook unchanged.
 */
package com.dalvatra.nbblock;

public class DefaultLifeCycleListener extends LifeCycleListener
{

}
