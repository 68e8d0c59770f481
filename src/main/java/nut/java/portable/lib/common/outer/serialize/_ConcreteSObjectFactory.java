/*
 * Converts between text documents, typed Java objects and format-neutral tree nodes (_ISObject)
 * backed by JSON, TOML, XML, YAML, NGINX or CSV roots. Text enters through parse, which tries
 * every format and keeps one result. Objects go through the protected serialize/deserialize pair.
 * These consult SerializableProviderPool first, then handle scalars, time types, enums,
 * collections and maps inline, and fall back to field-by-field reflection in
 * serializeDeep/deserializeDeep. A Transient.Value travels down one level only: collections, maps
 * and nested fields receive it from their owning field, while their elements always get null. The
 * only shared setting is the global default serialize type read by newSObjectRoot.
 */
package nut.java.portable.lib.common.outer.serialize;

import java.io.Serializable;
import java.util.Collection;

import nut.java.portable.lib.common.core.Alias;
import nut.java.portable.lib.common.core.Transient;
import nut.java.portable.lib.common.core._ICloneable;
import nut.java.portable.lib.common.io.core.Path;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.exception.NutSerializeException;
import nut.java.portable.lib.common.function.ComparatorBuilder;
import nut.java.portable.lib.common.function.FunctionBuilder;
import nut.java.portable.lib.common.function.PredicateBuilder;
import nut.java.portable.lib.common.global._HandlerGlobal;
import nut.java.portable.lib.common.handler._Handler;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerInteger;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.lite.lite.exception.NutIllegalArgumentException;
import nut.java.portable.lib.common.lite.lite.function.core._ISupplier;
import nut.java.portable.lib.common.lite.outer.handler._L_HandlerBoolean;
import nut.java.portable.lib.common.math.BigDecimal;
import nut.java.portable.lib.common.math.BigInteger;
import nut.java.portable.lib.common.outer.serialize.csv.CSVRoot;
import nut.java.portable.lib.common.outer.serialize.json.JSONRoot;
import nut.java.portable.lib.common.outer.serialize.nginx.NGINXRoot;
import nut.java.portable.lib.common.outer.serialize.toml.TOMLRoot;
import nut.java.portable.lib.common.outer.serialize.xml.XMLRoot;
import nut.java.portable.lib.common.outer.serialize.yaml.YAMLRoot;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.reflect.CombinedType;
import nut.java.portable.lib.common.reflect.Field;
import nut.java.portable.lib.common.reflect._IAccessibleObject;
import nut.java.portable.lib.common.serialize.core._ISObject;
import nut.java.portable.lib.common.serialize.core._ISerializableProvider;
import nut.java.portable.lib.common.serialize.csv.CSVReadOption;
import nut.java.portable.lib.common.serialize.csv._ICSVObject;
import nut.java.portable.lib.common.serialize.csv._ICSVRoot;
import nut.java.portable.lib.common.serialize.json._IJSONObject;
import nut.java.portable.lib.common.serialize.json._IJSONRoot;
import nut.java.portable.lib.common.serialize.nginx._INGINXObject;
import nut.java.portable.lib.common.serialize.nginx._INGINXRoot;
import nut.java.portable.lib.common.serialize.outer.core._ISObjectFactory;
import nut.java.portable.lib.common.serialize.outer.handler._HandlerSObject;
import nut.java.portable.lib.common.serialize.toml._ITOMLObject;
import nut.java.portable.lib.common.serialize.toml._ITOMLRoot;
import nut.java.portable.lib.common.serialize.xml._IXMLObject;
import nut.java.portable.lib.common.serialize.xml._IXMLRoot;
import nut.java.portable.lib.common.serialize.yaml._IYAMLObject;
import nut.java.portable.lib.common.serialize.yaml._IYAMLRoot;
import nut.java.portable.lib.common.text.NutParseException;
import nut.java.portable.lib.common.text._IReadOption;
import nut.java.portable.lib.common.time.DateTimeFormatter;
import nut.java.portable.lib.common.time.DayOfWeek;
import nut.java.portable.lib.common.time.Duration;
import nut.java.portable.lib.common.time.Instant;
import nut.java.portable.lib.common.time.LocalDate;
import nut.java.portable.lib.common.time.LocalDateTime;
import nut.java.portable.lib.common.time.LocalTime;
import nut.java.portable.lib.common.time.Month;
import nut.java.portable.lib.common.time.MonthDay;
import nut.java.portable.lib.common.time.OffsetDateTime;
import nut.java.portable.lib.common.time.OffsetTime;
import nut.java.portable.lib.common.time.Period;
import nut.java.portable.lib.common.time.Year;
import nut.java.portable.lib.common.time.YearMonth;
import nut.java.portable.lib.common.time.ZoneId;
import nut.java.portable.lib.common.time.ZonedDateTime;
import nut.java.portable.lib.common.util.array.handler._HandlerArray;
import nut.java.portable.lib.common.util.collection.core._ICollection;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.entry.core._IEntry;
import nut.java.portable.lib.common.util.map.core._IMap;
import nut.java.portable.lib.common.util.map.handler._HandlerMap;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.lib.common.util.outer.collector.Collectors;
import nut.java.portable.lib.common.util.uuid.UUID;
import nut.java.portable.reflect.common.API;

/**
 * Declares no fields and keeps no state between calls. Every newXxxRoot call builds a fresh root,
 * so marshallers, converters and clones never share a tree. The only outside input is the global
 * default serialize type read by isDefault.
 */
@API
public class _ConcreteSObjectFactory extends _Object implements _ISObjectFactory {

    @Override
    public _ISObject parse(final String document, final _IReadOption... options) {
        // Uses 0 as the default type value, so both overloads run the same multi-format attempt.
        return parse(document, 0, options);
    }

    @Override
    public _ISObject parse(final String document, final int defaultTypeValue,
                           final _IReadOption... options) {
        // Collects every format that accepts the text. A parse failure is not an error here: each
        // attempt that throws NutParseException is skipped, and the next format is tried.
        final _IList<_ISObject> documents = _HandlerCollection.factory().newArrayList();
        try {
            // Attempts run in a fixed order: JSON, TOML, XML, YAML, NGINX, CSV with a header, then
            // CSV without one. Text such as {"a":1}, which both the JSON and the YAML parser may
            // accept, can produce several candidates.
            documents.add(newJsonRoot().parse(document, defaultTypeValue, options));
        } catch (final NutParseException e) {
            _Handler.idle();
        }
        try {
            documents.add(newTomlRoot().parse(document, defaultTypeValue, options));
        } catch (final NutParseException e) {
            _Handler.idle();
        }
        try {
            documents.add(newXmlRoot().parse(document, defaultTypeValue, options));
        } catch (final NutParseException e) {
            _Handler.idle();
        }
        try {
            documents.add(newYamlRoot().parse(document, defaultTypeValue, options));
        } catch (final NutParseException e) {
            _Handler.idle();
        }
        try {
            documents.add(newNginxRoot().parse(document, defaultTypeValue, options));
        } catch (final NutParseException e) {
            _Handler.idle();
        }
        try {
            documents.add(newCsvRoot().parse(document, defaultTypeValue, options));
        } catch (final NutParseException e) {
            _Handler.idle();
        }
        try {
            // The second CSV attempt appends NO_HEADER to the caller's options. This lets a
            // document whose first row is data still yield a candidate when the header-based read
            // fails.
            documents.add(newCsvRoot().parse(document, defaultTypeValue,
                    _HandlerArray.extendWith(options, CSVReadOption.NO_HEADER)));
        } catch (final NutParseException e) {
            _Handler.idle();
        }
        // Reached only when all seven attempts threw NutParseException. Exceptions other than
        // NutParseException are not caught above and leave parse directly.
        if (documents.isEmpty()) {
            throw _HandlerException.newOptionInstance(NutIllegalArgumentException::new, "serialize.object.string");
        }
        if (documents.size() == 1) {
            return documents.first();
        }
        // With two or more candidates, they are sorted by their isSimpleObject result, with null
        // results placed last, and the first one is returned. The format that parsed the text
        // decides only through that key.
        return _HandlerCollection.sort(documents,
                ComparatorBuilder.nullsLast(ComparatorBuilder.compare(_ISObject::isSimpleObject))
        ).first();
    }

    @Override
    public Marshaller<_ISObject> newSObjectMarshaller() {
        // The root comes from newSObjectRoot, so the format follows the global default setting and
        // is JSON when that setting is absent.
        return new Marshaller<>(this, newSObjectRoot());
    }

    @Override
    public Marshaller<_ISObject> newSObjectMarshaller(final Type type) {
        // Rejects a null type, then lets the type's function build the root from this factory. The
        // marshaller's format is therefore fixed by the Type constant passed in, not by the global
        // default.
        return new Marshaller<>(this, _HandlerObject.requireNonNull(type).function().exec(this));
    }

    @Override
    public Marshaller<_ICSVObject> newCsvMarshaller() {
        return new Marshaller<>(this, newCsvRoot());
    }

    @Override
    public Marshaller<_IJSONObject> newJsonMarshaller() {
        return new Marshaller<>(this, newJsonRoot());
    }

    @Override
    public Marshaller<_INGINXObject> newNginxMarshaller() {
        return new Marshaller<>(this, newNginxRoot());
    }

    @Override
    public Marshaller<_ITOMLObject> newTomlMarshaller() {
        return new Marshaller<>(this, newTomlRoot());
    }

    @Override
    public Marshaller<_IXMLObject> newXmlMarshaller() {
        return new Marshaller<>(this, newXmlRoot());
    }

    @Override
    public Marshaller<_IYAMLObject> newYamlMarshaller() {
        return new Marshaller<>(this, newYamlRoot());
    }

    @Override
    public _ICSVObject toCsv(final _ISObject sObject) {
        // Each converter copies the given tree into a freshly created root of the target format,
        // passing true as putSObject's flag. The input tree is the source of the copy, and the
        // result belongs to the new root.
        return newCsvRoot().putSObject(sObject, true);
    }

    @Override
    public _INGINXObject toNginx(final _ISObject sObject) {
        return newNginxRoot().putSObject(sObject, true);
    }

    @Override
    public _IJSONObject toJson(final _ISObject sObject) {
        return newJsonRoot().putSObject(sObject, true);
    }

    @Override
    public _ITOMLObject toToml(final _ISObject sObject) {
        return newTomlRoot().putSObject(sObject, true);
    }

    @Override
    public _IXMLObject toXml(final _ISObject sObject) {
        return newXmlRoot().putSObject(sObject, true);
    }

    @Override
    public _IYAMLObject toYaml(final _ISObject sObject) {
        return newYamlRoot().putSObject(sObject, true);
    }

    @Override
    public <T extends _ICloneable> T cloneDeep(final _ICloneable source, final Clazz<T> tClazz) {
        // Deep copy by round trip: the source is serialized to a tree and deserialized as tClazz.
        // Only what the serializer writes out survives, and nested objects are rebuilt rather than
        // shared.
        return deserialize(serialize(source), tClazz);
    }

    @Override
    public <T extends _ICloneable> T cloneShallow(final _ICloneable source, final Clazz<T> tClazz) {
        // tClazz needs an instance that newInstance can create, and its fields are read from
        // source. So source must carry every serializable field that tClazz declares.
        final T cloned = tClazz.newInstance();
        final _ICollection<Field> fields = tClazz.sharedService(true)
                .allFields(Clazz._IService.Parameters.EMPTY)
                .filter(Field::isSerializable)
                .map(_IAccessibleObject::enableAccess)
                .collect(Collectors.toList());
        // Copies field values by reference. A nested list or object in the clone is the same
        // instance as in source.
        for (final Field field : fields) {
            // Stays null when the field has no Transient annotation. The skip rules below then
            // never apply, and even empty containers are copied.
            final Transient.Value transientValue = field.declaredAnnotations()
                    .filterInstanceCast(Clazz.of(Transient.class))
                    .findAny()
                    .map(Transient::value)
                    .orElseNull();
            final Object fieldValue = field.get(source);
            // A field marked Transient EMPTY whose value is an empty collection is not copied. The
            // clone keeps whatever value newInstance gave that field.
            if (transientValue == Transient.Value.EMPTY && Optional.ofNullable(fieldValue)
                    .filterInstanceCast(Clazz.of(_ICollection.class))
                    .filter(_ICollection::isEmpty)
                    .isPresent()
            ) {
                continue;
            }
            // The same skip applies to an empty map under Transient EMPTY. Non-empty maps and null
            // values are still copied.
            if (transientValue == Transient.Value.EMPTY && Optional.ofNullable(fieldValue)
                    .filterInstanceCast(Clazz.of(_IMap.class))
                    .filter(_IMap::isEmpty)
                    .isPresent()
            ) {
                continue;
            }
            field.set(cloned, fieldValue);
        }
        return cloned;
    }


    @Override
    public <T extends Serializable> T deserialize(final _ISObject data, final Clazz<T> tClass) {
        // Wraps the class in a CombinedType without type arguments. Generic element types of a
        // top-level collection or map are then not available to deserializeCollection or
        // deserializeMap.
        return deserialize(data, new CombinedType(tClass));
    }

    @Override
    public <T extends Serializable> T deserialize(final _ISObject data, final CombinedType combinedType) {
        // Starts the recursion with a null Transient value. An empty top-level collection or map
        // is therefore still built rather than turned into null.
        return _HandlerObject.cast(deserialize(data, combinedType, null));
    }

    @Override
    public <T extends _ISObject> T serialize(final Serializable model,
                                             final _ISupplier<T> supplier) {
        // The supplier provides both the node factory used while building the tree and the root
        // that finally receives it. The serialized tree is merged into that root through
        // putSObject.
        final T sObject = supplier.doProcess();
        sObject.putSObject(serialize(model, sObject, null), false, true);
        return sObject;
    }

    @Override
    public _ICSVRoot newCsvRoot() {
        return new CSVRoot();
    }

    @Override
    public _IJSONRoot newJsonRoot() {
        return new JSONRoot();
    }

    @Override
    public _INGINXRoot newNginxRoot() {
        return new NGINXRoot();
    }

    @Override
    public _ITOMLRoot newTomlRoot() {
        return new TOMLRoot();
    }

    @Override
    public _IXMLRoot newXmlRoot() {
        return new XMLRoot();
    }

    @Override
    public _IYAMLRoot newYamlRoot() {
        return new YAMLRoot();
    }

    @Override
    public _ISObject newSObjectRoot() {
        // Chooses YAML first, then XML. Any other setting, including TOML or no setting at all,
        // falls through to JSON.
        if (isDefault(Type.YAML)) {
            return newYamlRoot();
        } else if (isDefault(Type.XML)) {
            return newXmlRoot();
        } else {
            return newJsonRoot();
        }
    }

    protected boolean isDefault(final Type type) {
        // True only when the global DEFAULT_SERIALIZE_TYPE property exists, converts to a Type
        // through valueOf, and equals the given type. An absent property gives false for every
        // type.
        return _HandlerGlobal.service()
                .findProperty(_HandlerSObject.DEFAULT_SERIALIZE_TYPE)
                .map(Clazz.of(Type.class)::valueOf)
                .filter(PredicateBuilder.equalTo(type))
                .isPresent();
    }

    protected _ISObject serialize(final Object obj,
                                  final _ISObject root,
                                  final Transient.Value value) {
        if (obj == null) {
            // Null maps to an empty node created by root, so callers always receive a node and
            // never null.
            return root.newSEmpty(true);
        }

        final Clazz<?> objClazz = Clazz.from(obj);
        // Already an _ISObject
        if (Clazz.of(_ISObject.class).isAssignableFrom(objClazz)) {
            // An existing tree is not converted again. It is handed to root.cacheSObject, and the
            // empty-node fallback covers a value that fails the instance cast.
            return Optional.of(obj).filterInstanceCast(Clazz.of(_ISObject.class))
                    .map(root::cacheSObject)
                    .orElseGet(() -> root.newSEmpty(true));
        }
        // General Serializable
        for (final _ISerializableProvider provider : SerializableProviderPool.instance()) {
            final _ISObject sObject = provider.serialize(obj, objClazz, root, value);
            if (sObject != null) {
                return sObject;
            }
        }
        final _ISObject sObject;
        if (objClazz.isIntegerNumber()) {
            // BigInteger
            sObject = root.newSInteger(true);
            // Integral values are copied through their decimal text. For example, a Long 42
            // becomes the string "42" and then BigInteger 42, so every integer width shares one
            // node type.
            Optional.of(obj)
                    .map(Object::toString)
                    .map(BigInteger::new)
                    .ifPresent(sObject::setInteger);
        } else if (objClazz.isDecimalNumber()) {
            // BigDecimal
            sObject = root.newSDecimal(true);
            // Decimal values also pass through their toString text. The node therefore holds the
            // same digits that the value's toString prints.
            Optional.of(obj)
                    .map(Object::toString)
                    .map(BigDecimal::new)
                    .ifPresent(sObject::setDecimal);
        } else if (objClazz.isBoolean()) {
            // Boolean
            sObject = root.newSBoolean(true);
            Optional.of(obj)
                    .map(Object::toString)
                    .map(_L_HandlerBoolean::valueOf)
                    .ifPresent(sObject::setBoolean);
        } else if (objClazz.isCharacter() || objClazz.isString() || objClazz.isTime() || objClazz == Clazz.of(UUID.class) || objClazz == Clazz.of(Path.class)) {
            // Character
            // String
            // Time
            // UUID
            // Path
            sObject = root.newSString(true);
            // Characters, strings, time values, UUIDs and Paths are stored as their toString text.
            // deserialize later parses time values with fixed ISO formats, so the two sides must
            // agree on that text.
            Optional.of(obj)
                    .map(Object::toString)
                    .ifPresent(sObject::setString);
        } else if (objClazz.isByteArray()) {
            // byte[]
            sObject = root.newSData(true);
            Optional.of(obj)
                    .filterInstanceCast(Clazz.of(byte[].class))
                    .ifPresent(sObject::setData);
        } else if (objClazz.isEnum()) {
            sObject = root.newSString(true);
            // Enums are stored through toString. deserialize reads them back with clazz.valueFrom
            // on that same string.
            sObject.setString(obj.toString());
        } else if (objClazz.isCollection() || objClazz.isApiCollection()) {
            // Collection
            final Object collection;
            if (objClazz.isApiCollection()) {
                // A plain java.util collection is converted through javaCollectionOf first.
                // serializeCollection only iterates _ICollection and treats anything else as an
                // empty list.
                collection =
                        _HandlerCollection.factory().javaCollectionOf((Collection<?>) _HandlerObject.cast(obj));
            } else {
                collection = obj;
            }
            // Collection<T> to Array<T>
            sObject = serializeCollection(collection, root, value);
        } else if (objClazz.isMap() || objClazz.isApiMap()) {
            // Map
            final Object map;
            if (objClazz.isApiMap()) {
                // The same conversion happens for java.util maps, because serializeMap only reads
                // _IMap and treats anything else as an empty map.
                map = _HandlerMap.factory().javaMapOf((java.util.Map<?, ?>) _HandlerObject.cast(obj));
            } else {
                map = obj;
            }
            sObject = serializeMap(map, root, value);
        } else {
            // Any value that no rule above matched is serialized field by field and must be
            // serializable.
            sObject = serializeDeep(obj, objClazz, root);
        }
        return sObject;
    }

    protected Object deserialize(final _ISObject data,
                                 final CombinedType combinedType,
                                 final Transient.Value value) {
        // Dispatch uses the raw class. Type arguments stay in combinedType for the collection and
        // map branches.
        final Clazz<?> clazz = combinedType.toClazz();

        // Asking for _ISObject returns the node unchanged. This is checked before the null test,
        // so a null or null-valued node is returned as it is.
        if (clazz == Clazz.of(_ISObject.class)) {
            return data;
        }
        if (data == null || data.isNull()) {
            return null;
        }
        // As in serialize, the first provider that returns a non-null model wins. A provider
        // cannot produce null as a deliberate result, because null moves on to the next provider.
        for (final _ISerializableProvider provider : SerializableProviderPool.instance()) {
            final Object model = provider.deserialize(data, combinedType, value);
            if (model != null) {
                return model;
            }
        }

        if (clazz.isBigInteger()) {
            return data.getInteger();
        } else if (clazz.isBigDecimal()) {
            return data.getDecimal();
        } else if (clazz.isByte()) {
            // Byte, Integer, Long and Short are all read from the integer node and narrowed with
            // the matching xxxValue call.
            return data.getInteger().byteValue();
        } else if (clazz.isInteger()) {
            return data.getInteger().intValue();
        } else if (clazz.isLong()) {
            return data.getInteger().longValue();
        } else if (clazz.isShort()) {
            return data.getInteger().shortValue();
        } else if (clazz.isDouble()) {
            return data.getDecimal().doubleValue();
        } else if (clazz.isFloat()) {
            return data.getDecimal().floatValue();
        } else if (clazz.isBoolean()) {
            return data.getBoolean();
        } else if (clazz.isCharacter()) {
            // A Character takes the first character of the stored string.
            return _HandlerString.charAt(data.getString(), 0);
        } else if (clazz.isString()) {
            return data.getString();
        } else if (clazz.isByteArray()) {
            return data.getData();
        } else if (clazz == Clazz.of(DayOfWeek.class)) {
            return Clazz.of(DayOfWeek.class).valueOf(data.getString());
        } else if (clazz == Clazz.of(Duration.class)) {
            return Duration.parse(data.getString());
        } else if (clazz == Clazz.of(Instant.class)) {
            return Instant.parse(data.getString());
        } else if (clazz == Clazz.of(LocalDate.class)) {
            return LocalDate.parse(data.getString(), DateTimeFormatter.ISO_LOCAL_DATE);
        } else if (clazz == Clazz.of(LocalDateTime.class)) {
            return LocalDateTime.parse(data.getString(), DateTimeFormatter.ISO_LOCAL_DATE_TIME);
        } else if (clazz == Clazz.of(LocalTime.class)) {
            return LocalTime.parse(data.getString(), DateTimeFormatter.ISO_LOCAL_TIME);
        } else if (clazz == Clazz.of(Month.class)) {
            return Month.valueOf(data.getString());
        } else if (clazz == Clazz.of(MonthDay.class)) {
            return MonthDay.parse(data.getString(), DateTimeFormatter.ISO_MONTH_DAY);
        } else if (clazz == Clazz.of(OffsetDateTime.class)) {
            return OffsetDateTime.parse(data.getString(), DateTimeFormatter.ISO_OFFSET_DATE_TIME);
        } else if (clazz == Clazz.of(OffsetTime.class)) {
            return OffsetTime.parse(data.getString(), DateTimeFormatter.ISO_OFFSET_TIME);
        } else if (clazz == Clazz.of(Period.class)) {
            return Period.parse(data.getString());
        } else if (clazz == Clazz.of(Year.class)) {
            // A Year is stored as its number text, so that text is parsed as an integer instead of
            // through a formatter.
            return Year.of(_HandlerInteger.valueOf(data.getString()));
        } else if (clazz == Clazz.of(YearMonth.class)) {
            return YearMonth.parse(data.getString(), DateTimeFormatter.ISO_YEAR_MONTH);
        } else if (clazz == Clazz.of(ZonedDateTime.class)) {
            return ZonedDateTime.parse(data.getString(), DateTimeFormatter.ISO_ZONED_DATE_TIME);
        } else if (clazz == Clazz.of(ZoneId.class)) {
            return ZoneId.of(data.getString());
        } else if (clazz == Clazz.of(nut.java.portable.lib.common.util.uuid.UUID.class)) {
            return nut.java.portable.lib.common.util.uuid.UUID.fromString(data.getString());
        } else if (clazz == Clazz.of(Path.class)) {
            return Path.of(data.getString());
        } else if (clazz.isEnum()) {
            return clazz.valueFrom(data.getString());
        } else if (clazz.isCollection() || clazz.isApiCollection()) {
            final Clazz<?> commonClazz;
            // The target class decides which service supplies the type arguments and the
            // collector: _ICollection for the library's own collections, java.util.Collection for
            // the others.
            if (clazz.isCollection()) {
                commonClazz = Clazz.of(_ICollection.class);
            } else {
                commonClazz = Clazz.of(java.util.Collection.class);
            }
            return deserializeCollection(data, commonClazz, combinedType, value);
        } else if (clazz.isMap() || clazz.isApiMap()) {
            final Clazz<?> commonClazz;
            // The same choice is made for maps, between _IMap and java.util.Map.
            if (clazz.isMap()) {
                commonClazz = Clazz.of(_IMap.class);
            } else {
                commonClazz = Clazz.of(java.util.Map.class);
            }
            return deserializeMap(data, commonClazz, combinedType, value);
        } else {
            // The remaining classes are rebuilt by reflection. The target must be serializable and
            // creatable with newInstance.
            return deserializeDeep(data, combinedType);
        }
    }

    protected _ISObject serializeCollection(final Object obj,
                                            final _ISObject root,
                                            final Transient.Value value) {
        // A value that is not an _ICollection is treated as empty here, and with a non-null
        // Transient value it becomes an empty node.
        final _ICollection<?> list = Optional.of(obj)
                .filterInstanceCast(Clazz.<_ICollection<?>>ofGeneric(_ICollection.class))
                .orElseGet(_HandlerCollection::emptyList);
        final _ISObject sObject;
        // An empty collection becomes an empty node only when its field carries a Transient
        // annotation. Without one it becomes an empty array, which serializeDeep keeps if that
        // array counts as non-null.
        if (!list.nonEmpty() && (value != null)) {
            sObject = root.newSEmpty(true);
        } else {
            sObject = root.newSArray(true);
            for (final Object o : list) {
                // Elements are serialized with a null Transient value. A nested empty list is
                // therefore always written as an empty array.
                sObject.addSObject(serialize(o, root, null), false, true);
            }
        }
        return sObject;
    }

    protected _ISObject serializeMap(final Object obj,
                                     final _ISObject root,
                                     final Transient.Value value) {
        // A value that is not an _IMap is handled as an empty map.
        final _IMap<?, ?> map = Optional.of(obj)
                .filterInstanceCast(Clazz.<_IMap<?, ?>>ofGeneric(_IMap.class))
                .orElseGet(_HandlerMap::emptyMap);
        final _ISObject sObject;
        if (!map.nonEmpty() && (value != null)) {
            sObject = root.newSEmpty(true);
        } else {
            // Maps become an array of key/value objects instead of a keyed object, so keys of any
            // type survive. For example, {1=true} becomes one element whose "key" child is the
            // integer 1 and whose "value" child is true.
            sObject = root.newSArray(true);
            for (final _IEntry<?, ?> entry : map.entrySet()) {
                sObject.addSObject(sObject.<_ISObject>newSObject(true)
                        .putSObject("key", serialize(entry.key(), root, null), false, true)
                        .putSObject("value", serialize(entry.getValue(), root, null), false, true), false, true);
            }
        }
        return sObject;
    }

    protected Object deserializeCollection(final _ISObject data,
                                           final Clazz<?> commonClazz,
                                           final CombinedType combinedType,
                                           final Transient.Value value) {
        final _IList<Object> list = _HandlerCollection.factory().newArrayList();
        final Clazz._IService<?, Object> service = commonClazz.sharedService();
        final Clazz._IService.Parameters parameters = Clazz._IService.Parameters.ofCombinedType(combinedType);
        // Reads the element type from the first type argument. Each element is converted to that
        // type.
        final CombinedType componentType = service.typeArgumentList(parameters).find(0);
        // Only the sequence children of the node are read, so a node written as an empty value
        // yields an empty list.
        for (final _ISObject element : data.sequenceObjects()) {
            list.add(deserialize(element, componentType, null));
        }
        // With a Transient annotation on the owning field, an empty result becomes null, which
        // mirrors the empty-node rule in serializeCollection.
        if (!list.nonEmpty() && value != null) {
            return null;
        }
        // The service's collector builds the concrete target collection from the intermediate
        // list, in the order the elements were read.
        return list.stream().collect(service.collector(parameters));
    }

    protected Object deserializeMap(final _ISObject data,
                                    final Clazz<?> commonClazz,
                                    final CombinedType combinedType,
                                    final Transient.Value value) {
        // A linked map keeps entries in the order they appear in the array, until the service's
        // collector builds the target map.
        final _IMap<Object, Object> map = _HandlerMap.factory().newLinkedHashMap();
        final Clazz._IService<?, _IEntry<Object, Object>> service = commonClazz.sharedService();
        final Clazz._IService.Parameters parameters = Clazz._IService.Parameters.ofCombinedType(combinedType);
        final _IList<CombinedType> kvCombinedType = service.typeArgumentList(parameters);
        final CombinedType keyCombinedType = kvCombinedType.find(0);
        final CombinedType valueCombinedType = kvCombinedType.find(1);
        // Each array element must have "key" and "value" children, the shape serializeMap writes.
        // A missing child returns null from findObject and deserializes to null.
        for (final _ISObject element : data.sequenceObjects()) {
            map.put(
                    deserialize(element.findObject("key"), keyCombinedType, null),
                    deserialize(element.findObject("value"), valueCombinedType, null)
            );
        }
        // As for collections, an empty map under a Transient-annotated field is returned as null.
        if (!map.nonEmpty() && value != null) {
            return null;
        }
        return map.entrySet().stream().collect(service.collector(parameters));
    }

    protected <T extends Serializable> T deserializeDeep(final _ISObject data, final CombinedType combinedType) {
        final Clazz<?> clazz = combinedType.toClazz();
        if (!clazz.isSerializable()) {
            throw _HandlerException.newOptionInstance(NutSerializeException::new, "deserialize", clazz.canonicalName());
        }
        // The instance comes from newInstance, so fields absent from the data keep the values it
        // set.
        final Object o = clazz.newInstance();
        // 获取所有字段 包括父类，即便是Private的也无所谓
        final _ICollection<Field> fields = clazz.sharedService(true)
                .allFields(Clazz._IService.Parameters.ofCombinedType(combinedType))
                .filter(Field::isSerializable)
                .map(_IAccessibleObject::enableAccess)
                .collect(Collectors.toList());
        for (final Field field : fields) {
            // The child node is looked up by the Alias value when one is present, and by the field
            // name otherwise. This must match the key serializeDeep wrote.
            final _ISObject fieldObject = data.findObject(field.findDeclaredAnnotation(Clazz.of(Alias.class))
                    .map(Alias::value)
                    .orElseGet(field::name)
            );
            final Object fieldValue;
            // A child that is present but holds a null value assigns null explicitly. A child that
            // is missing is handled separately below.
            if (fieldObject == null || fieldObject.isNull()) {
                fieldValue = null;
            } else {
                final CombinedType fieldNonNullCombinedType = field.combinedType();
                // The field's own Transient value is passed down, so an empty collection or map on
                // this field can come back as null.
                final Transient.Value transientValue = field.declaredAnnotations()
                        .filterInstanceCast(Clazz.of(Transient.class))
                        .findAny()
                        .map(Transient::value)
                        .orElseNull();
                fieldValue = deserialize(fieldObject, fieldNonNullCombinedType, transientValue);
            }
            // Only fields whose key exists in the data are assigned. A missing key leaves the
            // field's constructed default in place instead of forcing null.
            if (fieldObject != null) {
                field.set(_HandlerObject.requireNonNull(o), fieldValue);
            }
        }
        return _HandlerObject.cast(o);
    }

    protected _ISObject serializeDeep(final Object obj, final Clazz<?> clazz, final _ISObject root) {
        if (!clazz.isSerializable()) {
            throw _HandlerException.newOptionInstance(NutSerializeException::new, "serialize", clazz.canonicalName());
        }
        final _ISObject object = root.newSObject(true);
        // Fields are sorted and then collected into a linked map keyed by alias or name. The
        // sorted order is the order in which keys are written to the output node.
        final _IMap<String, Field> fields = clazz.allFields()
                .filter(Field::isSerializable)
                .map(_IAccessibleObject::enableAccess)
                .sorted()
                .collect(Collectors.toMap(
                        field -> field.findDeclaredAnnotation(Clazz.of(Alias.class))
                                .map(Alias::value)
                                .orElseGet(field::name),
                        FunctionBuilder.identity(),
                        _HandlerMap.factory()::newLinkedHashMap
                ));
        for (final _IEntry<String, Field> entry : fields.entrySet()) {
            final Transient.Value transientValue = entry.getValue()
                    .findDeclaredAnnotation(Clazz.of(Transient.class))
                    .map(Transient::value)
                    .orElseNull();
            // The field's Transient value decides how empty collections and maps are written,
            // through serializeCollection and serializeMap.
            final _ISObject serialized = serialize(entry.getValue().get(obj), root, transientValue);
            // A result whose nonNull() is false is left out of the object, unless the field is
            // marked Transient NEVER. A NEVER field is written even when it is null or empty.
            if (serialized.nonNull() || transientValue == Transient.Value.NEVER) {
                object.putSObject(entry.key(), serialized, false, true);
            }
        }
        return object;
    }
}
