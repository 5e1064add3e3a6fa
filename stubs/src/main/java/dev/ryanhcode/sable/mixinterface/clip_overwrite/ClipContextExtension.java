/* Stand-in for Sable's ClipContextExtension, which Sable mixes into ClipContext. */
package dev.ryanhcode.sable.mixinterface.clip_overwrite;

public interface ClipContextExtension {

    void sable$setDoNotProject(boolean doNotProject);
}
