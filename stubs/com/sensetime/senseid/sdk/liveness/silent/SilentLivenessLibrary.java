// Stand-in for the SenseID silent liveness SDK (com.sensetime.senseid, not served by any registry):
// the library behind SilentLivenessApi. Without the native face model it finds no face in a
// frame, so a detection ends by its timeout.
package com.sensetime.senseid.sdk.liveness.silent;

class SilentLivenessLibrary extends LivenessLibrary {
    static final String VERSION = "2.3.0";

    @Override
    protected int createWrapperHandle(String modelFilePath) {
        // No native model is loaded, so any model path will do.
        return 0;
    }

    @Override
    protected void destroyWrapperHandle() {
    }

    @Override
    protected String getVersionName() {
        return VERSION;
    }

    @Override
    protected DetectResult wrapperInput(byte[] imageData, int format, int width, int height, int stride,
                                        int orientation, double timeInSecond) {
        return new DetectResult();
    }

    @Override
    protected int wrapperBegin(int totalCount) {
        return 0;
    }

    @Override
    protected int wrapperEnd() {
        return 0;
    }

    @Override
    protected void wrapperAddSequentialInfo(int index, String audioPath) {
    }

    @Override
    protected DetectResult wrapperGetImagesAndFaces() {
        return null;
    }

    @Override
    protected byte[] wrapperGetResult() {
        return null;
    }

    @Override
    protected void wrapperSetStaticInfo(int id, String rawData) {
    }
}
