/*
 * Wraps a value with a deadline of Clock.read() plus a time-to-live, which resetTtl recomputes
 * from the current reading.
 */
package com.syratec.foundation.common.collection;

import com.syratec.foundation.common.time.Clock;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
@EqualsAndHashCode
public class ExpiredItem<V> {

    @Getter
    @Setter
    private V item;
    private long expiredTime;

    public ExpiredItem(V item, long ttl) {
        this.item = item;
        this.expiredTime = Clock.read() + ttl;
    }

    public boolean isExpired(){
        // The comparison is strict, so an item whose deadline equals the clock reading is not yet
        // expired.
        return this.expiredTime < Clock.read();
    }

    public void resetTtl(long ttl){
        this.expiredTime = Clock.read() + ttl;
    }

}
