// Stand-in for Luban (top.zibin.luban): decides per path whether a file is compressed.
package top.zibin.luban;

public interface CompressionPredicate {
    /** true: compress the file at path; false: hand it back as it is. */
    boolean apply(String path);
}
