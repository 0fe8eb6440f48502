/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.coloros.common.settings;

public abstract class SettingsAnchorB {}
