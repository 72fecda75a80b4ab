package com.microsoft.projectoxford.face;

import com.microsoft.projectoxford.face.contract.Face;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the face-recognition cloud client's interface (the cloud service can't be had
 * here), with only the member the app calls: face detection in a picture.
 */
public interface FaceServiceClient {

    /** The face attributes the service can return; the app asks for none. */
    enum FaceAttributeType {
    }

    Face[] detect(InputStream imageStream, boolean returnFaceId, boolean returnFaceLandmarks,
                  FaceAttributeType[] returnFaceAttributes) throws IOException;
}
