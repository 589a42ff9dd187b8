// Stand-in for Google UMP consent (com.google.android.ump), which no registry serves: the parameters of a
// consent information request. The app sets none, so they carry nothing.
package com.google.android.ump;

public class ConsentRequestParameters {

    private ConsentRequestParameters() {
    }

    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
