/*
 * Implements ParameterizedType as a plain value holding type arguments, an owner type and a raw
 * type, all given to the constructor and returned by the getters. Equality compares the argument
 * arrays element by element and both other fields null-safely. hashCode is built from the same
 * three parts, so equal instances hash alike.
 */
package app.ad;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

public class ParameterizedTypeImpl implements ParameterizedType {
    private final Type[] typeArguments;

    private final Type  ownerType;

    private final Type rawType;

    public ParameterizedTypeImpl(Type[] typeArguments, Type ownerType, Type rawType) {
        this.typeArguments = typeArguments;
        this.ownerType = ownerType;
        this.rawType = rawType;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Uses getClass, so another ParameterizedType implementation, or a subclass, never equals
        // this one even when its parts match.
        if (o == null || getClass() != o.getClass())
            return false;

        ParameterizedTypeImpl other = (ParameterizedTypeImpl) o;

        // Arrays.equals treats two null arrays as equal and compares elements in order, so swapped
        // arguments are not equal.
        if (!Arrays.equals(typeArguments, other.typeArguments))
            return false;
        if (ownerType != null ? !ownerType.equals(other.ownerType) : other.ownerType != null)
            return false;
        return rawType != null ? rawType.equals(other.rawType) : other.rawType == null;
    }

    @Override
    public int hashCode() {
        // Null parts count as 0. With only a raw type of hash h set, the result is h, because 31 *
        // 0 + 0 = 0 and then 31 * 0 + h = h.
        int result = typeArguments != null ? Arrays.hashCode(typeArguments) : 0;
        result = 31 * result + (ownerType != null ? ownerType.hashCode() : 0);
        result = 31 * result + (rawType != null ? rawType.hashCode() : 0);
        return result;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return typeArguments;
    }

    @Override
    public Type getOwnerType() {
        return ownerType;
    }

    @Override
    public Type getRawType() {
        return rawType;
    }

}
