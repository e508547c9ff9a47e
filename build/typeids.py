"""Moves resource type ids in an aapt v1 package to the ones the given R.java files use.

aapt v1 insists that attr is type 1, while the given R classes put anim at 1 and attr at 4. So public.xml
pins every resource at its given entry index under a build-time type id (attr and anim swapped), and this
module renumbers the types afterwards: the type string pool, the type chunks, every reference in
resources.arsc, every compiled XML file and the generated R.java. Only whole types move, so every list that
must stay sorted by id (style bags, XML attributes, styleable arrays) keeps its order.
"""
import struct, zipfile

PACKAGE = 0x7F
# Where aapt2 would put the types that no given R field names (alphabetical order, as in the given ids).
DEFAULT_IDS = {"anim": 0x01, "animator": 0x02, "array": 0x03, "attr": 0x04, "bool": 0x05, "color": 0x06,
               "dimen": 0x07, "drawable": 0x08, "font": 0x09, "id": 0x0A, "integer": 0x0B,
               "interpolator": 0x0C, "layout": 0x0D, "menu": 0x0F, "mipmap": 0x10, "plurals": 0x11,
               "raw": 0x12, "string": 0x13, "style": 0x14, "transition": 0x15, "xml": 0x16}
# Build-time ids for public.xml: the given ids with attr and anim swapped, so that attr is type 1.
BUILD_SWAP = {0x01: 0x04, 0x04: 0x01}


def build_type(final_type):
    return BUILD_SWAP.get(final_type, final_type)


def _read_pool(data, off):
    _, header_size, size = struct.unpack_from("<HHI", data, off)
    count, _, flags, strings_start, _ = struct.unpack_from("<IIIII", data, off + 8)
    utf8 = bool(flags & 0x100)
    out = []
    for i in range(count):
        p = off + strings_start + struct.unpack_from("<I", data, off + header_size + 4 * i)[0]
        if utf8:
            p += 2 if data[p] & 0x80 else 1
            n = data[p] & 0x7F
            if data[p] & 0x80:
                n = (n << 8) | data[p + 1]
                p += 1
            out.append(data[p + 1:p + 1 + n].decode("utf-8"))
        else:
            n = struct.unpack_from("<H", data, p)[0]
            p += 2
            if n & 0x8000:
                n = ((n & 0x7FFF) << 16) | struct.unpack_from("<H", data, p)[0]
                p += 2
            out.append(data[p:p + 2 * n].decode("utf-16-le"))
    return out, utf8, size


def _write_pool(strings, utf8):
    offsets, body = [], b""
    for s in strings:
        offsets.append(len(body))
        if utf8:
            raw = s.encode("utf-8")
            body += bytes([len(s), len(raw)]) + raw + b"\0"
        else:
            body += struct.pack("<H", len(s)) + s.encode("utf-16-le") + b"\0\0"
    body += b"\0" * (-len(body) % 4)
    header_size = 28
    start = header_size + 4 * len(strings)
    head = struct.pack("<HHIIIIII", 0x0001, header_size, start + len(body), len(strings), 0,
                       0x100 if utf8 else 0, start, 0)
    return head + b"".join(struct.pack("<I", o) for o in offsets) + body


class Renumber:
    def __init__(self, arsc, given_types):
        """given_types: type name -> final type id from the given R classes."""
        self.arsc = bytearray(arsc)
        pkg = 12  # after the table header
        while struct.unpack_from("<H", self.arsc, pkg)[0] != 0x0200:
            pkg += struct.unpack_from("<I", self.arsc, pkg + 4)[0]
        self.pkg = pkg
        type_off = struct.unpack_from("<I", self.arsc, pkg + 8 + 4 + 256)[0]
        self.names, self.utf8, _ = _read_pool(self.arsc, pkg + type_off)
        final = {}
        used = set(given_types.values())
        for name in self.names:
            if name in given_types:
                final[name] = given_types[name]
            elif name in DEFAULT_IDS and DEFAULT_IDS[name] not in used:
                final[name] = DEFAULT_IDS[name]
                used.add(final[name])
        for name in self.names:
            if name not in final:
                final[name] = max(used | set(DEFAULT_IDS.values())) + 1
                used.add(final[name])
        self.map = {i + 1: final[name] for i, name in enumerate(self.names)}
        self.final_names = {v: k for k, v in final.items()}

    def ref(self, value):
        if value >> 24 == PACKAGE and (value >> 16) & 0xFF in self.map:
            return (value & 0xFF00FFFF) | (self.map[(value >> 16) & 0xFF] << 16)
        return value

    def _value(self, buf, off):
        """Remaps a Res_value at off when it holds a reference or an attribute."""
        if buf[off + 3] in (0x01, 0x02, 0x07, 0x08):
            struct.pack_into("<I", buf, off + 4, self.ref(struct.unpack_from("<I", buf, off + 4)[0]))

    def table(self):
        a, pkg = self.arsc, self.pkg
        header_size, size = struct.unpack_from("<HI", a, pkg + 2)
        type_off, _, key_off = struct.unpack_from("<III", a, pkg + 8 + 4 + 256)
        p = pkg + header_size
        while p < pkg + size:
            ctype, chead, csize = struct.unpack_from("<HHI", a, p)
            if ctype == 0x0202:
                a[p + 8] = self.map[a[p + 8]]
            elif ctype == 0x0201:
                a[p + 8] = self.map[a[p + 8]]
                count, start = struct.unpack_from("<II", a, p + 12)
                for i in range(count):
                    o = struct.unpack_from("<I", a, p + chead + 4 * i)[0]
                    if o == 0xFFFFFFFF:
                        continue
                    e = p + start + o
                    esize, eflags = struct.unpack_from("<HH", a, e)
                    if eflags & 0x0001:
                        parent, n = struct.unpack_from("<II", a, e + 8)
                        struct.pack_into("<I", a, e + 8, self.ref(parent))
                        for m in range(n):
                            mo = e + esize + 12 * m
                            struct.pack_into("<I", a, mo, self.ref(struct.unpack_from("<I", a, mo)[0]))
                            self._value(a, mo + 4)
                    else:
                        self._value(a, e + esize)
            p += csize
        # The type string pool in final order; ids that no type takes get an empty name.
        top = max(self.final_names)
        pool = _write_pool([self.final_names.get(i, "") for i in range(1, top + 1)], self.utf8)
        old_pool_size = key_off - type_off
        new = a[:pkg + type_off] + pool + a[pkg + key_off:]
        delta = len(pool) - old_pool_size
        struct.pack_into("<I", new, pkg + 8 + 4 + 256 + 8, key_off + delta)
        struct.pack_into("<I", new, pkg + 4, size + delta)
        struct.pack_into("<I", new, 4, struct.unpack_from("<I", new, 4)[0] + delta)
        return bytes(new)

    def xml(self, data):
        b = bytearray(data)
        p = struct.unpack_from("<H", b, 2)[0]
        while p < len(b):
            ctype, chead, csize = struct.unpack_from("<HHI", b, p)
            if ctype == 0x0180:
                for o in range(p + chead, p + csize, 4):
                    struct.pack_into("<I", b, o, self.ref(struct.unpack_from("<I", b, o)[0]))
            elif ctype == 0x0102:
                ext = p + chead
                start, asize, count = struct.unpack_from("<HHH", b, ext + 8)
                for i in range(count):
                    self._value(b, ext + start + asize * i + 12)
            elif ctype == 0x0104:
                self._value(b, p + chead + 4)
            p += csize
        return bytes(b)


def renumber_apk(path, given_types):
    with zipfile.ZipFile(path) as z:
        items = [(info, z.read(info.filename)) for info in z.infolist()]
    r = Renumber(dict((i.filename, d) for i, d in items)["resources.arsc"], given_types)
    with zipfile.ZipFile(path, "w") as z:
        for info, data in items:
            if info.filename == "resources.arsc":
                data = r.table()
            elif info.filename.endswith(".xml") and data[:4] == b"\x03\x00\x08\x00":
                data = r.xml(data)
            z.writestr(info, data)
    return r
