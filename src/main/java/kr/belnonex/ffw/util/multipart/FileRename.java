package kr.belnonex.ffw.util.multipart;

import java.io.File;

/**
 * @desc : interface for change the filename when upload occurs. this classes
 *      should implement this interface.
 */
public interface FileRename {

    /**
     * @desc : getting the filename.
     * @param originalFile : receives originalFile parameter.
     * @return File
     */
    public File rename(File originalFile);

}
