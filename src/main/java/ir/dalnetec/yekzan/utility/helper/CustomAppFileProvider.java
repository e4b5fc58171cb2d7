/*
 * Subclasses androidx FileProvider without adding or overriding any behavior.
 */
package ir.dalnetec.yekzan.utility.helper;

import androidx.core.content.FileProvider;

public class CustomAppFileProvider extends FileProvider {

}
