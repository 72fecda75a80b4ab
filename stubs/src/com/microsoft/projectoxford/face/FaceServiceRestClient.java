package com.microsoft.projectoxford.face;

import android.graphics.BitmapFactory;

import com.microsoft.projectoxford.face.contract.Face;

import java.io.InputStream;
import java.util.UUID;

/**
 * Stand-in for the face-recognition cloud REST client (the cloud service can't be had here):
 * it keeps the endpoint and key it is given and talks to nothing. Its detection is plain: a
 * picture that decodes as an image holds one face, anything else none.
 */
public class FaceServiceRestClient implements FaceServiceClient {

    public final String endpoint;
    public final String subscriptionKey;

    public FaceServiceRestClient(String endpoint, String subscriptionKey) {
        this.endpoint = endpoint;
        this.subscriptionKey = subscriptionKey;
    }

    @Override
    public Face[] detect(InputStream imageStream, boolean returnFaceId, boolean returnFaceLandmarks,
                         FaceAttributeType[] returnFaceAttributes) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(imageStream, null, bounds);
        if (bounds.outMimeType == null || bounds.outWidth <= 0) {
            return new Face[0];
        }
        Face face = new Face();
        face.faceId = returnFaceId ? UUID.randomUUID() : null;
        return new Face[]{face};
    }
}
