/*
 * Declares an empty public class with no members or behaviour.
 */
package com.zenvavia.jmsmk;

public class DataBindingTriggerClass {
}
