/* Stand-in for the face SDK's helper libraries that have no JNI entry points. */
