package nut.java.portable.lib.common.serialize.outer.core;

import java.io.Serializable;

import nut.java.portable.lib.common.core.Transient;
import nut.java.portable.lib.common.core._Enum;
import nut.java.portable.lib.common.core._ICloneable;
import nut.java.portable.lib.common.core._IFactory;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.lite.lite.function.core._ISupplier;
import nut.java.portable.lib.common.lite.lite.function.core._IUnaryOperator;
import nut.java.portable.lib.common.lite.serialize._L_ISObjectFactory;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.reflect.CombinedType;
import nut.java.portable.lib.common.serialize.core._ISObject;
import nut.java.portable.lib.common.serialize.csv._ICSVObject;
import nut.java.portable.lib.common.serialize.csv._ICSVRoot;
import nut.java.portable.lib.common.serialize.json._IJSONObject;
import nut.java.portable.lib.common.serialize.json._IJSONRoot;
import nut.java.portable.lib.common.serialize.nginx._INGINXObject;
import nut.java.portable.lib.common.serialize.nginx._INGINXRoot;
import nut.java.portable.lib.common.serialize.toml._ITOMLObject;
import nut.java.portable.lib.common.serialize.toml._ITOMLRoot;
import nut.java.portable.lib.common.serialize.xml._IXMLObject;
import nut.java.portable.lib.common.serialize.xml._IXMLRoot;
import nut.java.portable.lib.common.serialize.yaml._IYAMLObject;
import nut.java.portable.lib.common.serialize.yaml._IYAMLRoot;
import nut.java.portable.lib.common.text._IReadOption;

/**
 * Creates the roots of every format, parses documents of any format, converts trees between formats
 * and maps plain Java objects to trees and back.
 */
public interface _ISObjectFactory extends _IFactory, _L_ISObjectFactory {

    /**
     * The formats. A string node holding {@link #annotatedKey()} followed by a document of the format stands
     * for that document (CSV cells and NGINX values embed trees so).
     */
    class Type extends _Enum {

        public static final Type CSV = new Type("csv", _ISObjectFactory::newCsvRoot);
        public static final Type JSON = new Type("json", _ISObjectFactory::newJsonRoot);
        public static final Type NGINX = new Type("nginx", _ISObjectFactory::newNginxRoot);
        public static final Type TOML = new Type("toml", _ISObjectFactory::newTomlRoot);
        public static final Type XML = new Type("xml", _ISObjectFactory::newXmlRoot);
        public static final Type YAML = new Type("yaml", _ISObjectFactory::newYamlRoot);

        @Transient
        private final String key;

        @Transient
        private final _IFunction<_ISObjectFactory, _ISObject> function;

        protected Type(String key, _IFunction<_ISObjectFactory, _ISObject> function) {
            this.key = key;
            this.function = function;
        }

        /**
         * @return the format of the document that a string node embeds, or null
         */
        public static Type from(_ISObject o, boolean literal) {
            if (literal || o == null || !o.isString() || o.getString() == null) {
                return null;
            }
            return Clazz.of(Type.class).values()
                    .filter(type -> _HandlerString.startsWith(o.getString(), type.annotatedKey()))
                    .findFirst()
                    .orElseNull();
        }

        public String key() {
            return key;
        }

        public String annotatedKey() {
            return "@" + key + ":";
        }

        /**
         * @return the document without the leading {@link #annotatedKey()}
         */
        public String unwarp(String s) {
            return _HandlerString.substring(s, _HandlerString.length(annotatedKey()), _HandlerString.length(s));
        }

        /**
         * @return the function creating a new root of the format
         */
        public _IFunction<_ISObjectFactory, _ISObject> function() {
            return function;
        }
    }

    /**
     * Serializes objects into, and deserializes them from, one root.
     *
     * @param <T> the node type of the root
     */
    class Marshaller<T extends _ISObject> extends _Object {

        private final _ISObjectFactory factory;

        private final T root;

        public Marshaller(_ISObjectFactory factory, T root) {
            this.factory = factory;
            this.root = root;
        }

        /**
         * @return a marshaller of the node that the operator makes of the root (for instance a parsed document)
         */
        public Marshaller<T> map(_IUnaryOperator<T> operator) {
            return new Marshaller<>(factory, operator.exec(root));
        }

        /**
         * @return the root, holding the tree of the model
         */
        public T serialize(Serializable model) {
            return factory.serialize(model, () -> root);
        }

        public <A extends Serializable> A deserialize(Clazz<A> clazz) {
            return factory.deserialize(root, clazz);
        }
    }

    _ISObject parse(String document, _IReadOption... options);

    /**
     * Parses the document in every format that reads it, and keeps the one that gives a complex node first.
     */
    _ISObject parse(String document, int defaultTypeValue, _IReadOption... options);

    Marshaller<_ISObject> newSObjectMarshaller();

    Marshaller<_ISObject> newSObjectMarshaller(Type type);

    Marshaller<_ICSVObject> newCsvMarshaller();

    Marshaller<_IJSONObject> newJsonMarshaller();

    Marshaller<_INGINXObject> newNginxMarshaller();

    Marshaller<_ITOMLObject> newTomlMarshaller();

    Marshaller<_IXMLObject> newXmlMarshaller();

    Marshaller<_IYAMLObject> newYamlMarshaller();

    _ICSVObject toCsv(_ISObject sObject);

    _INGINXObject toNginx(_ISObject sObject);

    _IJSONObject toJson(_ISObject sObject);

    _ITOMLObject toToml(_ISObject sObject);

    _IXMLObject toXml(_ISObject sObject);

    _IYAMLObject toYaml(_ISObject sObject);

    <T extends _ICloneable> T cloneDeep(_ICloneable source, Clazz<T> tClazz);

    <T extends _ICloneable> T cloneShallow(_ICloneable source, Clazz<T> tClazz);

    <T extends Serializable> T deserialize(_ISObject data, Clazz<T> tClass);

    <T extends Serializable> T deserialize(_ISObject data, CombinedType combinedType);

    /**
     * @return the root that {@code supplier} gives, holding the tree of the model
     */
    <T extends _ISObject> T serialize(Serializable model, _ISupplier<T> supplier);

    default _ISObject serialize(Serializable model) {
        return serialize(model, this::newSObjectRoot);
    }

    @Override
    _ISObject newSObjectRoot();

    @Override
    _ICSVRoot newCsvRoot();

    @Override
    _IJSONRoot newJsonRoot();

    @Override
    _INGINXRoot newNginxRoot();

    @Override
    _ITOMLRoot newTomlRoot();

    @Override
    _IXMLRoot newXmlRoot();

    @Override
    _IYAMLRoot newYamlRoot();
}
