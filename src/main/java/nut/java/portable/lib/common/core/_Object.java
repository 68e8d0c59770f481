package nut.java.portable.lib.common.core;

import nut.java.portable.lib.common.lite.lite.core._Odd;
import nut.java.portable.lib.common.lite.lite.exception.NutNotInitableException;
import nut.java.portable.lib.common.reflect.Clazz;

/**
 * The base of the library's objects: counts its references as {@link _Odd} does
 * (not extending it, whose static {@code cast} would clash with {@link Clazz#cast(Object)}).
 */
public class _Object implements _I {

    @Transient
    private long data = _Odd.DATA;

    public Clazz<?> getClazz() {
        return Clazz.from(this);
    }

    public String simpleName() {
        return this.getClazz().simpleName();
    }

    @Override
    public <T> T init() {
        throw _Odd.exceptionFactory().<NutNotInitableException>newInstance(NutNotInitableException::new);
    }

    @Override
    public boolean inited() {
        return _Odd.inited(this.data);
    }

    @Override
    public int refcnt() {
        return _Odd.refcnt(this.data);
    }

    @Override
    public void addrefcnt() {
        this.data = _Odd.addrefcnt(this.data);
    }

    @Override
    public void subrefcnt() {
        this.data = _Odd.subrefcnt(this.data);
    }

}
