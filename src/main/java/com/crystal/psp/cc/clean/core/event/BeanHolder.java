/*
 * Wraps one ProcessInfo passed to the constructor, replacing the default instance, and returns it
 * from getBean as given.
 */
package com.crystal.psp.cc.clean.core.event;

import com.crystal.psp.cc.clean.tsbo.bean.ProcessInfo;

public class BeanHolder {

    private ProcessInfo bean = new ProcessInfo();

    public BeanHolder(ProcessInfo info) {
        this.bean = info;
    }

    public ProcessInfo getBean() {
        return bean;
    }
}
