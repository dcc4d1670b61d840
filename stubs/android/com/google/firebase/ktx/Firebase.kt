// Stand-in for the firebase-common-ktx calls (Firebase, Firebase.options): the served ktx needs firebase-common 20+, and the app builds against 19.3.0.
package com.google.firebase.ktx

import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions

object Firebase

/** The options of the default FirebaseApp. */
val Firebase.options: FirebaseOptions
    get() = FirebaseApp.getInstance().options
