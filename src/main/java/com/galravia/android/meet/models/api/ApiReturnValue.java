package com.galravia.android.meet.models.api;

/**
 * The same reply as ApiResponse, under the name the comment and dialog calls use.
 */
public class ApiReturnValue extends ApiResponse {
}
