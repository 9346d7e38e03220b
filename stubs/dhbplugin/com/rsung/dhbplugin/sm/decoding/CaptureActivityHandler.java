// Stands in for the unpublished helper library com.rsung.dhbplugin: a scan screen's decode loop.
// A preview frame (a camera's NV21 bytes, luminance first) sent as the DECODE message, with its
// width and height as arg1 and arg2, is decoded with zxing core on a worker thread; a code found
// goes to the screen's handleDecode with a thumbnail of the frame, and no more frames are taken
// until restartPreviewAndDecode.
package com.rsung.dhbplugin.sm.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.rsung.dhbplugin.sm.CaptureActivity;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

public final class CaptureActivityHandler extends Handler {

    /** A preview frame to decode: obj byte[], arg1 width, arg2 height. */
    public static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;

    private enum State { PREVIEW, DECODING, SUCCESS, DONE }

    private final CaptureActivity activity;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;
    private State state;

    /** decodeFormats null: every format zxing reads; characterSet null: zxing's guess. */
    public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                decode((byte[]) message.obj, message.arg1, message.arg2);
            }
        };
        state = State.SUCCESS;
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case DECODE:
                if (state == State.PREVIEW) {
                    state = State.DECODING;
                    decodeHandler.obtainMessage(DECODE, message.arg1, message.arg2, message.obj).sendToTarget();
                }
                break;
            case DECODE_SUCCEEDED:
                if (state == State.DECODING) {
                    state = State.SUCCESS;
                    Object[] found = (Object[]) message.obj;
                    activity.handleDecode((Result) found[0], (Bitmap) found[1]);
                }
                break;
            case DECODE_FAILED:
                if (state == State.DECODING) {
                    state = State.PREVIEW;
                }
                break;
            default:
                break;
        }
    }

    /** Takes frames again after a code was found, and redraws the viewfinder. */
    public void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            activity.drawViewfinder();
        }
    }

    /** Stops decoding and waits (briefly) for the worker thread to end. */
    public void quitSynchronously() {
        state = State.DONE;
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeMessages(DECODE);
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    private void decode(byte[] data, int width, int height) {
        Result result = null;
        PlanarYUVLuminanceSource source = null;
        try {
            source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | RuntimeException e) {
            // no code in this frame
        } finally {
            reader.reset();
        }
        if (result == null) {
            obtainMessage(DECODE_FAILED).sendToTarget();
            return;
        }
        Bitmap thumbnail = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
                source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
        obtainMessage(DECODE_SUCCEEDED, new Object[]{result, thumbnail}).sendToTarget();
    }
}
