/*
 * A URL class loader that searches its own URLs before its parent, reversing the usual
 * parent-first order. Class loading, single resource lookup and resource streams each try this
 * loader first and fall back to the parent; getResources lists this loader's matches ahead of the
 * parent's. Native library lookup and assertion settings also reach the parent.
 */
package com.security;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.Vector;

public class ChildFirstClassLoader extends URLClassLoader {
    
    public ChildFirstClassLoader(URL[] urls, ClassLoader parent) {
        super(urls, parent);
    }
    
    @Override
    public Class<?> loadClass(String name) throws ClassNotFoundException {
        return loadClass(name, false);
    }
    
    /**
     * Checks classes this loader already defined, then its own URLs, and only then the normal
     * parent-first lookup.
     */
    @Override
    public Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            // Returning the already loaded class prevents defining the same class twice, which the JVM
            // rejects; the lock keeps two threads from both finding it not loaded yet.
            Class<?> c = findLoadedClass(name);
            
            if(c == null) {
                try {
                    c = findClass(name);
                }
                catch(ClassNotFoundException e) {
                    // The normal lookup asks the parent and, failing that, this loader again, so a
                    // name found nowhere throws ClassNotFoundException to the caller.
                    c = super.loadClass(name, resolve);
                }
            }
            
            if(resolve)
                resolveClass(c);
            
            return c;
        }
    }
    
    @Override
    public URL getResource(String name) {
        URL url = findResource(name);
        if(url == null)
            url = super.getResource(name);
        return url;
    }
    
    @Override
    public InputStream getResourceAsStream(String name) {
        InputStream stream = openResourceStream(name);
        if(stream == null)
            stream = super.getResourceAsStream(name);
        return stream;
    }
    
    /**
     * An open failure becomes null so getResourceAsStream can fall back to the parent.
     */
    private InputStream openResourceStream(String name) {
        URL url = getResource(name);
        try {
            return url != null ? url.openStream() : null;
        }
        catch(IOException e) {
            return null;
        }
    }
    
    @Override
    public Enumeration<URL> getResources(String name) throws IOException {
        Vector<URL> result = new Vector<URL>();
        
        for(Enumeration<URL> e = findResources(name); e.hasMoreElements();)
            result.add(e.nextElement());
        
        // Parent matches follow this loader's, so callers taking the first element get this
        // loader's copy.
        for(Enumeration<URL> e = getParent().getResources(name); e.hasMoreElements();)
            result.add(e.nextElement());
        
        return result.elements();
    }
    
    @Override
    public String findLibrary(String libname) {
        // ClassLoader's default findLibrary, kept by URLClassLoader, returns null, so the
        // reflective parent call below is what can find a path.
        String path = super.findLibrary(libname);
        
        if(path == null) {
            try {
                // getMethod sees only public methods, so this succeeds only if the parent's class
                // makes findLibrary public; otherwise null is returned.
                path = (String)getParent().getClass().getMethod("findLibrary",
                        String.class).invoke(getParent(), libname);
            }
            catch(Exception e) {
                // just ignore
            }
        }
        
        return path;
    }
    
    /**
     * Each assertion setting goes to this loader and its parent, so classes either defines later
     * follow it.
     */
    @Override
    public void clearAssertionStatus() {
        super.clearAssertionStatus();
        getParent().clearAssertionStatus();
    }
    
    @Override
    public void setDefaultAssertionStatus(boolean enabled) {
        super.setDefaultAssertionStatus(enabled);
        getParent().setDefaultAssertionStatus(enabled);
    }
    
    @Override
    public void setPackageAssertionStatus(String packageName, boolean enabled) {
        super.setPackageAssertionStatus(packageName, enabled);
        getParent().setPackageAssertionStatus(packageName, enabled);
    }
}
