package ir.dalnetec.yekzan.interfaces;

public interface Navigator {
    /**
     * Moves forward one step; previous moves back.
     */
    void next();

    void previous();
}
