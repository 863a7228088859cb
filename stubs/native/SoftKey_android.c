/* Stand-in for libSoftKey_android, the secure module's soft-card service, which the app only loads. */
