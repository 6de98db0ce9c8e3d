#!/usr/bin/env python3
"""Prints the injector block that unnamed/DaggerApplicationComponent.java needs for a screen that
asks for injection (an activity or fragment with @Inject fields), for its initializeAndroidInjectors().
Usage (from the pom's folder): python3 tools/di_block.py src/main/java/.../Screen.kt [...]
It uses the screen's members injector where the tree has one (X_MembersInjector.create(...), or its
static injectX methods), else the screen's own @Inject fields. Each dependency of type T comes from
the component's provider field tProvider (lowerCamel(T) + "Provider"); the ones the component does
not have yet are listed: add them to initialize() (from AppModule) before pasting the block.
It also prints the bindViewModel lines (for initializeViewModels()) of the view models that the screen
gets from its injected factory and that the component does not bind yet."""
import os, re, sys

SRC = "src/main/java"
COMPONENT = os.path.join(SRC, "unnamed/DaggerApplicationComponent.java")
SPECIAL = {"ViewModelProvider.Factory": "viewModelProviderFactoryProvider"}


def provider(t):
    t = re.sub(r"<.*>", "", t).replace("?", "").strip()
    if t in SPECIAL:
        return SPECIAL[t]
    t = t.split(".")[-1]
    return t[0].lower() + t[1:] + "Provider"


def injector_of(cls):
    """The source of the members injector that injects cls, if the tree has one."""
    pat = re.compile(r"static\s+void\s+inject\w+\(\s*" + re.escape(cls) + r"\s+instance")
    for dp, _, fs in os.walk(SRC):
        for f in fs:
            if f.endswith(".java") and ("Injector" in f):
                p = os.path.join(dp, f)
                s = open(p, errors="replace").read()
                if pat.search(s):
                    return p, s
    return None, None


def find_class(name):
    for dp, _, fs in os.walk(SRC):
        for f in fs:
            if f.split(".")[0] == name and (f.endswith(".kt") or f.endswith(".java")):
                return os.path.join(dp, f)
    return None


def factory_of(vm):
    """X_Factory (or a hand-named factory in unnamed) that builds vm, with its create() parameters."""
    pat = re.compile(r"implements\s+(?:dagger\.internal\.)?(?:Factory|Provider)<" + vm + r">")
    for dp, _, fs in os.walk(SRC):
        for f in fs:
            if f.endswith(".java") and ("Factory" in f):
                p = os.path.join(dp, f)
                s = open(p, errors="replace").read()
                if pat.search(s):
                    m = re.search(r"static\s+\w+\s+create\(([^)]*)\)", s)
                    if m:
                        return f[:-5], re.findall(r"\w+<(.+?)>\s+\w+\s*(?:,|$)", m.group(1).replace("\n", " "))
    return None, None


def view_models(s, used):
    out = []
    bound = open(COMPONENT).read() if os.path.exists(COMPONENT) else ""
    aliases = dict((a, o.split(".")[-1]) for o, a in re.findall(r"^import\s+([\w.]+)\s+as\s+(\w+)", s, re.M))
    flat = re.sub(r"\s+", " ", s)
    found = set(re.findall(r"ViewModelProvider\([^()]*(?:\(\))?[^()]*,\s*(?:this\.)?\w*[Ff]actory\w*\s*\)\s*(?:\.get\(|\[)\s*(\w+)(?:::class\.java|\.class)", flat))
    found |= set(re.findall(r"(\w+)\s+by\s+(?:activityV|v)iewModels\s*\{\s*\w+\s*\}", flat))
    for vm in sorted(set(aliases.get(v, v) for v in found)):
        if "bindViewModel(%s.class" % vm in bound:
            continue
        fname, params = factory_of(vm)
        if fname:
            args = [provider(t) for t in params]
            used += args
            out.append("bindViewModel(%s.class, %s.create(%s));" % (vm, fname, ", ".join(args)))
            continue
        p = find_class(vm)
        if not p:
            out.append("// %s: no source in the tree" % vm)
            continue
        src = open(p, errors="replace").read()
        if p.endswith(".kt"):
            m = re.search(r"class\s+" + vm + r"\s*(?:@Inject\s*constructor)?\s*\((.*?)\)\s*:", src, re.S)
            params = [t for _, t in re.findall(r"(\w+)\s*:\s*([\w.<>?]+)", m.group(1))] if m else []
        else:
            m = re.search(r"public\s+" + vm + r"\s*\(([^)]*)\)", src)
            params = [t for t, _ in re.findall(r"([\w.<>?]+)\s+(\w+)\s*(?:,|$)", m.group(1))] if m else []
        args = [provider(t) + ".get()" for t in params]
        used += [provider(t) for t in params]
        out.append("bindViewModel(%s.class, () -> new %s(%s));" % (vm, vm, ", ".join(args)))
    return out


def block(path):
    s = open(path, errors="replace").read()
    cls = os.path.basename(path).split(".")[0]
    pkg = re.search(r"^package\s+([\w.]+)", s, re.M).group(1)
    lines, used = [], []
    ipath, inj = injector_of(cls)
    if inj:
        iname = os.path.basename(ipath)[:-5]
        m = re.search(r"static\s+\S*MembersInjector<" + cls + r">\s+create\(([^)]*)\)", inj)
        if m:
            params = re.findall(r"\w+<(.+?)>\s+\w+\s*(?:,|$)", m.group(1).replace("\n", " "))
            args = [provider(t) for t in params]
            used += args
            lines.append("bind(%s.class, %s.create(%s));" % (cls, iname, ", ".join(args)))
        else:
            lines.append("bind(%s.class, instance -> {" % cls)
            for meth, t in re.findall(r"static\s+void\s+(inject\w+)\(\s*" + cls + r"\s+instance,\s*([\w.<>? ]+?)\s+\w+\)", inj):
                used.append(provider(t))
                lines.append("    %s.%s(instance, %s.get());" % (iname, meth, provider(t)))
            lines.append("});")
    else:
        kotlin = path.endswith(".kt")
        lines.append("bind(%s.class, instance -> {" % cls)
        if kotlin:
            fields = [(n, t, bool(a or b)) for a, b, n, t in re.findall(r"(@JvmField\s+)?@(?:field:)?(?:javax\.inject\.)?Inject\s+(@JvmField\s+)?(?:(?:public|internal|lateinit)\s+)*var\s+(\w+)\s*:\s*([\w.<>?, ]+?)\s*(?:=|\n)", s)]
        else:
            fields = [(n, t, True) for t, n in re.findall(r"@(?:javax\.inject\.)?Inject\s+(?:public\s+|protected\s+)?([\w.<>?, ]+?)\s+(\w+)\s*;", s)]
        for name, t, jvmfield in fields:
            used.append(provider(t))
            if kotlin and not jvmfield:
                lines.append("    instance.set%s%s(%s.get());" % (name[0].upper(), name[1:], provider(t)))
            else:
                lines.append("    instance.%s = %s.get();" % (name, provider(t)))
        lines.append("});")
    vms = view_models(s, used)
    have = set(re.findall(r"Provider<.*?>\s+(\w+);", open(COMPONENT).read())) if os.path.exists(COMPONENT) else set()
    missing = sorted(set(u for u in used if u not in have))
    out = ["// import %s.%s;" % (pkg, cls)] + lines
    if inj:
        out[0] += "  (injector: %s)" % os.path.relpath(ipath, SRC)
    if vms:
        out += ["// view models:"] + vms
    if missing:
        out.append("// providers to add first: " + ", ".join(missing))
    return "\n".join(out)


if __name__ == "__main__":
    for p in sys.argv[1:]:
        print(block(p))
        print()
