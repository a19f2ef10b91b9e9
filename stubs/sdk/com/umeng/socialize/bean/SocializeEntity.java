// Stand-in for the old Umeng social SDK (not served by any registry): the entity handed to share
// listeners; it names the controller (descriptor) the share went through.
package com.umeng.socialize.bean;

public class SocializeEntity {
    private final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public String toString() {
        return "SocializeEntity(" + descriptor + ")";
    }
}
