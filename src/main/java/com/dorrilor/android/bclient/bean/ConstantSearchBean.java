/*
 * Declares an empty class with no fields and no methods of its own.
 */
package com.dorrilor.android.bclient.bean;

public class ConstantSearchBean {

}
