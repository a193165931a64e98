/*
 * Reply type with no fields, so parsing into it keeps none of the reply's data.
 */
package com.quavorix.fz.bean.result;

public class HotResult {
}
