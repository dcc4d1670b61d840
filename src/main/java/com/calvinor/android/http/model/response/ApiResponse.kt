/*
 * Empty abstract supertype for the Api*Response wrappers; it declares no members.
 */
package com.calvinor.android.http.model.response

abstract class ApiResponse
