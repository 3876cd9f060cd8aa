package com.selrilix.bedrockchat;

/**
 * Does nothing here; client-only setup is left to a subclass that overrides init.
 */
public class CommonProxy {
    public void init() {}
}
