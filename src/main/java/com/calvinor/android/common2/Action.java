package com.calvinor.android.common2;

/**
 * This defines a base class for message send to Viewmodels, each ViewModel
 * defines their own Action sub classes which will be managed by the State class.
 */
public abstract class Action {}
