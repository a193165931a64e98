/*
 * Request type with no fields, so Gson writes it as an empty JSON object.
 */
package com.quavorix.fz.bean.request;

public class WebRequest {
}
