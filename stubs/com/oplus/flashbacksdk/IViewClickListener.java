// Stand-in for the flash-views SDK's click listener of a remote view.
package com.oplus.flashbacksdk;

public interface IViewClickListener {
    void onClick();
}
