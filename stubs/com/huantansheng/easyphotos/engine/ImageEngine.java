// Stand-in for EasyPhotos: the image loader an album is given. This album shows no thumbnails, so it asks nothing of the engine. Written for this project; not the library's code.
package com.huantansheng.easyphotos.engine;

public interface ImageEngine {
}
