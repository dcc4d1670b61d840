package com.calvinor.android.http.model.request

// Simple Call which only needs an id as a value
class IdRequest @JvmOverloads constructor(val callId: String = UuidGenerator.generateUuid(),
                                          val id: String)
